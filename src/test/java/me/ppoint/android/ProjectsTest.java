package me.ppoint.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import me.ppoint.android.activity.LoginActivity;
import me.ppoint.android.activity.MainActivity;
import me.ppoint.android.activity.ProjectDetailsActivity;
import me.ppoint.android.activity.project_activity.CreatProjectActivity;
import me.ppoint.android.activity.project_activity.CreateCompanyStep1Activity;
import me.ppoint.android.activity.project_activity.CreateCompanyStep2Activity;
import me.ppoint.android.activity.project_activity.CreateCompanyStep3Activity;
import me.ppoint.android.activity.project_activity.CreatePersonalStep1Activity;
import me.ppoint.android.activity.project_activity.CreatePersonalStep2Activity;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.db.DatabaseService;
import me.ppoint.android.fragment.ProjectFragment;
import me.ppoint.android.net.RequestHandler;
import me.ppoint.android.net.response.model.ProjectPOJO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-8: the project list, and creating a personal and a company project. */
public class ProjectsTest extends ProjectFixtures {

	/** Job 6: the list shows each project (newest first), saves it to the DB, opens its details; a pull reloads it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void projectListShowsSavesAndRefreshes() throws Exception {
		String owner = registerEmail(PW), partner = registerEmail(PW), ot = token(owner), pt = token(partner);
		String alpha = project(ot, "Alpha", partner, null, "Price", "Date");
		join(pt, partner);
		agree(ot, pt, pin(ot, alpha, 0));
		String gamma = project(ot, "Gamma", partner, null, "Fee");
		join(pt, partner);
		agree(ot, pt, pin(ot, gamma, 0));
		project(ot, "Beta", partner, "sup@test.example", "Scope");
		loginAs(owner, PW);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = main.findViewById(R.id.project_main_projectList_lv);
		waitFor(() -> list.getChildCount() == 3);
		View beta = list.getChildAt(0), g = list.getChildAt(1), a = list.getChildAt(2);
		assertEquals("Beta", tv(beta, R.id.item_project_projectName_tv));
		assertEquals(str(R.string.CompanyProject), tv(beta, R.id.item_project_projectType_tv));
		assertEquals(str(R.string.PrivateProject), tv(a, R.id.item_project_projectType_tv));
		assertEquals("2", tv(a, R.id.item_project_pinpointNum_tv));
		assertEquals("Price、Date", tv(a, R.id.item_project_pinpointList_tv));
		assertTrue(ringShows(beta, R.color.red_project) && ringShows(a, R.color.yellow_project) && ringShows(g, R.color.green_project));
		assertFalse(ringShows(a, R.color.green_project));
		ProjectPOJO saved = new DatabaseService(main).getProjectData(alpha);
		assertEquals("Alpha", saved.getProjectName());
		assertEquals("2", saved.getTeamStatus());
		tap(a);
		assertEquals(alpha, shadowOf(main).getNextStartedActivity().getStringExtra("projectId"));

		project(ot, "Delta", partner, null, "Term");
		SwipeRefreshLayout swipe = main.findViewById(R.id.fragment_project_refreshLayout);
		swipe.setRefreshing(true);
		((ProjectFragment) main.getFragmentManager().findFragmentById(R.id.main_content)).onRefresh();
		waitFor(() -> list.getChildCount() == 4);
		assertEquals("Delta", tv(list.getChildAt(0), R.id.item_project_projectName_tv));
		assertFalse(swipe.isRefreshing());
	}

	/** Job 6: no projects shows the empty state whose button opens creation; an unknown token asks to log in again. */
	@Test
	public void projectListEmptyStateAndExpiredToken() throws Exception {
		loginAs(registerEmail(PW), PW);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.findViewById(R.id.fragment_project_nodate_layout).getVisibility() == View.VISIBLE);
		click(main, R.id.fragment_project_createProjectBtn);
		next(main, CreatProjectActivity.class);

		UserToken.setToken("gone");
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> dialog() != null);
		assertEquals(str(R.string.tokenTimeOut), dialog().getContentView().getText().toString());
		tap(dialog().getActionButton(DialogAction.POSITIVE));
		assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", UserToken.getToken());
		assertTrue(again.isFinishing());
	}

	/** Job 7: a personal project made through the three screens opens its details; the partner is invited. */
	@Test
	public void createPersonalProject() throws Exception {
		String partner = unique("p") + "@test.example";
		loginAs(registerEmail(PW), PW);
		Activity choose = Robolectric.buildActivity(CreatProjectActivity.class).setup().get();
		click(choose, R.id.creat_personal);
		Activity s1 = next(choose, CreatePersonalStep1Activity.class);
		type(s1, R.id.et_name_project, "Office lease");
		type(s1, R.id.partner_email, partner);
		type(s1, R.id.tag, "Let us agree");
		type(s1, R.id.cc_email, "cc@test.example");
		click(s1, R.id.add_cc);
		click(s1, R.id.actionbar_right_text);
		Activity s2 = next(s1, CreatePersonalStep2Activity.class);
		pickMark(s2, 0);
		addPoints(s2, "Deposit");
		click(s2, R.id.actionbar_right_text);
		waitFor(() -> shadowOf(s2).peekNextStartedActivity() != null);
		Activity d = next(s2, ProjectDetailsActivity.class);
		RecyclerView pins = d.findViewById(R.id.project_details_pinpoints_ls);
		waitFor(() -> pins.getChildCount() == 2);
		assertEquals("Office lease", text(d, R.id.actionbar_title));
		assertTrue(tv(pins.getChildAt(0), R.id.item_pinpointList_pinpointName).endsWith("Price"));
		assertTrue(tv(pins.getChildAt(1), R.id.item_pinpointList_pinpointName).endsWith("Deposit"));
		assertTrue(choose.isFinishing() && s1.isFinishing() && s2.isFinishing());
		assertNotNull(api.inviteCode(partner));
	}

	/** Job 8: a company project made through the four screens opens its details with the company block. */
	@Test
	public void createCompanyProject() throws Exception {
		loginAs(registerEmail(PW), PW);
		Activity choose = Robolectric.buildActivity(CreatProjectActivity.class).setup().get();
		click(choose, R.id.creat_company);
		Activity s1 = next(choose, CreateCompanyStep1Activity.class);
		focusType(s1, R.id.et_name_company, "ACME Trading");
		focusType(s1, R.id.monitor_name, "Sue Smith");
		focusType(s1, R.id.monitor_email, "sue@test.example");
		click(s1, R.id.actionbar_right_text);
		Activity s2 = next(s1, CreateCompanyStep2Activity.class);
		type(s2, R.id.et_name_project, "Supply deal");
		type(s2, R.id.partner_email, unique("p") + "@test.example");
		click(s2, R.id.actionbar_right_text);
		Activity s3 = next(s2, CreateCompanyStep3Activity.class);
		pickMark(s3, 1);
		addPoints(s3, "Volume");
		click(s3, R.id.actionbar_right_text);
		waitFor(() -> shadowOf(s3).peekNextStartedActivity() != null);
		Activity d = next(s3, ProjectDetailsActivity.class);
		waitFor(() -> "Supply deal".equals(text(d, R.id.actionbar_title)));
		assertEquals(str(R.string.companyname) + "ACME Trading", text(d, R.id.project_detail_companyName));
		assertEquals(str(R.string.monitor_name) + "Sue Smith", text(d, R.id.project_detail_supervisorName));
		assertEquals(str(R.string.PinPointSize, 2), text(d, R.id.project_detail_pinpointNum));
		assertTrue(s1.isFinishing() && s3.isFinishing());
		assertNotNull(api.inviteCode("sue@test.example"));
	}

	/** Jobs 7-8: each step refuses a missing or malformed name or email, a long message, bad cc rows, duplicate and eighth pinpoints. */
	@Test
	public void createStepsCheckTheirInput() throws Exception {
		loginAs(registerEmail(PW), PW);
		Activity p1 = Robolectric.buildActivity(CreatePersonalStep1Activity.class).setup().get();
		expectNext(p1, R.string.CompleteProjectName);
		type(p1, R.id.et_name_project, "Deal<1>");
		expectNext(p1, R.string.CompleteProjectName);
		type(p1, R.id.et_name_project, "x".repeat(45));
		assertEquals(40, text(p1, R.id.et_name_project).length());
		type(p1, R.id.partner_email, "bad@");
		expectNext(p1, R.string.CompletePartnerEmail);
		type(p1, R.id.partner_email, "p@test.example");
		type(p1, R.id.tag, "m".repeat(260));
		assertEquals("是260个字以内哦", toast());
		expectNext(p1, R.string.CompletePartnerEmail);
		type(p1, R.id.tag, "");
		type(p1, R.id.partner_email, "p@test.example");
		type(p1, R.id.cc_email, "nope");
		click(p1, R.id.add_cc);
		assertEquals(str(R.string.emailformatError), toast());
		LinearLayout cc = p1.findViewById(R.id.cc_list_layout);
		for (String e : new String[]{"a@test.example", "b@test.example"}) {
			type(p1, R.id.cc_email, e);
			click(p1, R.id.add_cc);
		}
		tap(cc.getChildAt(0).findViewById(R.id.im_delete_cc));
		click(p1, R.id.actionbar_right_text);
		Intent toStep2 = shadowOf(p1).getNextStartedActivity();
		assertEquals("[b@test.example]", toStep2.getStringArrayListExtra("ccEmail").toString());

		Activity p2 = Robolectric.buildActivity(CreatePersonalStep2Activity.class, toStep2).setup().get();
		expectNext(p2, R.string.point_mpty);
		addPoints(p2, "a<b");
		assertEquals(str(R.string.EmptyPinPoint), toast());
		addPoints(p2, "Price", "PRICE");
		assertEquals(str(R.string.samepoint), toast());
		pickMark(p2, 0);
		assertEquals(str(R.string.samepoint), toast());
		addPoints(p2, "P2", "P3", "P4", "P5", "P6", "P7", "P8");
		assertEquals(str(R.string.noMore7), toast());
		assertEquals(7, ((ViewGroup) p2.findViewById(R.id.list_point)).getChildCount());

		Activity c1 = Robolectric.buildActivity(CreateCompanyStep1Activity.class).setup().get();
		expectNext(c1, R.string.CompleteCompanyName);
		focusType(c1, R.id.et_name_company, "公".repeat(51));
		focusType(c1, R.id.monitor_name, "");
		assertEquals(str(R.string.CompanyName50MaxChar), toast());
		focusType(c1, R.id.et_name_company, "ACME");
		focusType(c1, R.id.monitor_name, "Sue#");
		focusType(c1, R.id.monitor_email, "sue@");
		assertEquals(str(R.string.ResponsiveNameEmpty), toast());
		expectNext(c1, R.string.CompleteResponsiveFullName);
		focusType(c1, R.id.monitor_name, "Sue");
		focusType(c1, R.id.monitor_email, "sue@");
		expectNext(c1, R.string.CompleteResponsiveEmail);

		Activity c2 = Robolectric.buildActivity(CreateCompanyStep2Activity.class).setup().get();
		type(c2, R.id.et_name_project, "Deal");
		type(c2, R.id.partner_email, "p@test.example");
		type(c2, R.id.tag, "m".repeat(300));
		assertEquals("260个字以内哦", toast());
		click(c2, R.id.actionbar_right_text);
		assertEquals("附加信息太长了哦", toast());
		assertNull(shadowOf(c2).getNextStartedActivity());

		Activity c3 = Robolectric.buildActivity(CreateCompanyStep3Activity.class).setup().get();
		expectNext(c3, R.string.point_mpty);
		addPoints(c3, " ");
		assertEquals(str(R.string.EmptyPinPoint), toast());
		addPoints(c3, "Q1", "q1");
		assertEquals(str(R.string.samepoint), toast());
		addPoints(c3, "Q2", "Q3", "Q4", "Q5", "Q6", "Q7", "Q8");
		assertEquals(str(R.string.noMore7), toast());
	}

	/** Jobs 7-8: what the stand-in refuses (statuses 2-17) shows its message on both final steps. */
	@Test
	public void createRefusalsShowTheirMessages() throws Exception {
		loginAs(registerEmail(PW), PW);
		// The client lets through a message the stand-in finds special (13), and "Price " beside "Price" (15).
		Activity p2 = step2("<hi>", "Price");
		click(p2, R.id.actionbar_right_text);
		waitForToast(str(R.string.PrivateMessageHasSpecialChar));
		p2 = step2("", "Price", "Price ");
		click(p2, R.id.actionbar_right_text);
		waitForToast(str(R.string.PinPointCreateError));
		// The company step does not check typed pinpoints for special characters (17).
		Intent in = new Intent().putExtra("companyName", "ACME").putExtra("supervisorName", "Sue")
				.putExtra("supervisorEmail", "sue@test.example").putExtra("projectName", "Deal")
				.putExtra("inviteEmail", "p@test.example").putExtra("privateMsg", "").putStringArrayListExtra("ccEmail", new ArrayList<>());
		Activity c3 = Robolectric.buildActivity(CreateCompanyStep3Activity.class, in).setup().get();
		addPoints(c3, "a<b");
		click(c3, R.id.actionbar_right_text);
		waitForToast(str(R.string.PinPointContainsSpecialCharacters));
		assertNull(shadowOf(c3).getNextStartedActivity());
		// The other refusals cannot pass the client's checks: each status gives its message.
		String[] msgs = {str(R.string.ProjectNameEmpty), str(R.string.ProjectNameHasSpecialCharacters), str(R.string.ProjectTypeError),
				"公司名称不能为空", str(R.string.CompanyNameHasSpecialCharacters), "督导人名称不能为空",
				str(R.string.ResponsiveNameHasSpecialCharacters), str(R.string.emailIsEmpty), str(R.string.ResponsiveEmailFormatError),
				str(R.string.InviteeEmailEmpty), str(R.string.IncorrectEmailFormatError), str(R.string.PrivateMessageHasSpecialChar),
				str(R.string.ccEmailFromatIncorrect), str(R.string.PinPointCreateError), str(R.string.noMore7),
				str(R.string.PinPointContainsSpecialCharacters)};
		for (Activity a : new Activity[]{p2, c3}) {
			for (int st = 2; st <= 17; st++) {
				ShadowToast.reset();
				((RequestHandler) a).RequestSuccess("{\"status\":\"" + st + "\",\"suc\":false}", 9);
				assertEquals(a + " " + st, msgs[st - 2], toast());
			}
		}
	}

	/** The personal step 2 as step 1 opens it, with the message and the typed pinpoints. */
	private Activity step2(String msg, String... points) {
		Intent in = new Intent().putExtra("projectName", "Deal").putExtra("inviteEmail", "p@test.example")
				.putExtra("privateMsg", msg).putStringArrayListExtra("ccEmail", new ArrayList<>());
		Activity a = Robolectric.buildActivity(CreatePersonalStep2Activity.class, in).setup().get();
		addPoints(a, points);
		return a;
	}

	static void addPoints(Activity a, String... points) {
		for (String p : points) {
			type(a, R.id.commu_point, p);
			click(a, R.id.im_point);
		}
	}

	/** Taps the i-th mark chip once the marks have come from the stand-in. */
	static void pickMark(Activity a, int i) {
		ViewGroup flow = a.findViewById(R.id.flow);
		waitFor(() -> flow.getChildCount() > i);
		tap(flow.getChildAt(i).findViewById(R.id.marks));
	}

	/** Types into a field that checks its text when it loses focus (the next focusType takes the focus). */
	static void focusType(Activity a, int id, String value) {
		a.findViewById(id).requestFocus();
		type(a, id, value);
	}

	static void expectNext(Activity a, int toast) {
		ShadowToast.reset();
		click(a, R.id.actionbar_right_text);
		assertEquals(str(toast), toast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** Whether the drawn progress ring of a project row shows the colour (arc or percent text). */
	static boolean ringShows(View row, int color) {
		View ring = row.findViewById(R.id.item_project_progress);
		Bitmap b = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
		ring.draw(new Canvas(b));
		int c = ring.getContext().getColor(color);
		for (int x = 0; x < b.getWidth(); x++) {
			for (int y = 0; y < b.getHeight(); y++) {
				int p = b.getPixel(x, y);
				if (Color.alpha(p) > 200 && Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c))
						+ Math.abs(Color.blue(p) - Color.blue(c)) < 30) {
					return true;
				}
			}
		}
		return false;
	}
}
