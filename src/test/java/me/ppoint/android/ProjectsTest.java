/*
 * Robolectric tests of the project list on the main screen and of both project-creation flows, run
 * against the HTTP API through the ProjectFixtures helpers. Each test registers fresh users and
 * builds server state by direct posts. It then drives the screens by clicking and typing, and
 * reads views, toasts, started intents and the local DB. Some tests destroy a screen while a
 * request is still out and then wait for netIdle, so the reply is handled by a closed screen.
 */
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

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import me.ppoint.android.activity.LoginActivity;
import me.ppoint.android.activity.MainActivity;
import me.ppoint.android.activity.ProjectDetailsActivity;
import me.ppoint.android.activity.project_activity.*;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.db.DatabaseService;
import me.ppoint.android.fragment.ProjectFragment;
import me.ppoint.android.net.RequestHandler;
import me.ppoint.android.net.response.model.ProjectPOJO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The project list, creating a personal and a company project. */
public class ProjectsTest extends ProjectFixtures {

	/** Rows (name, type, pinpoints, ring colour) saved to the DB; a row opens details; a pull reloads; a late reply or failure leaves a closed screen alone. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void projectListShowsSavesAndRefreshes() throws Exception {
		// Two fresh accounts: the owner creates the projects and the partner is invited; pt is
		// needed to accept and to agree on pinpoints.
		String owner = registerEmail(PW), partner = registerEmail(PW), ot = token(owner), pt = token(partner);
		// Alpha is a company project with two pinpoints and is joined by the partner. Beta is
		// personal with one pinpoint and is never joined.
		String alpha = project(ot, "Alpha", partner, "sup@test.example", "Price", "Date");
		join(pt, partner);
		project(ot, "Beta", partner, null, "Fee");
		loginAs(owner, PW);
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		RecyclerView list = main.findViewById(R.id.project_main_projectList_lv);
		// Beta, made last, is expected in row 0 and Alpha in row 1; the assertions below rely on
		// that order.
		waitFor(() -> list.getChildCount() == 2);
		View a = list.getChildAt(1);
		assertEquals(str(R.string.PrivateProject), tv(list.getChildAt(0), R.id.item_project_projectType_tv));
		// A row reads: name, type label, pinpoint count (2), and the pinpoint names joined by 、 in
		// creation order.
		assertEquals("Alpha " + str(R.string.CompanyProject) + " 2 Price、Date", tv(a, R.id.item_project_projectName_tv) + " "
				+ tv(a, R.id.item_project_projectType_tv) + " " + tv(a, R.id.item_project_pinpointNum_tv) + " " + tv(a, R.id.item_project_pinpointList_tv));
		// No pinpoint is agreed yet, so the ring is drawn in red; ring() reads drawn pixels, which
		// is why this test runs with native graphics.
		assertTrue(ring(a, R.color.red_project));
		// The list screen stores what the list reply gave, so the row can be read back by project
		// id.
		ProjectPOJO saved = new DatabaseService(main).getProjectData(alpha);
		assertEquals("Alpha 2", saved.getProjectName() + " " + saved.getTeamStatus());
		tap(a);
		// Tapping a row starts the details screen with the project's id as the "projectId" extra.
		assertEquals(alpha, shadowOf(main).getNextStartedActivity().getStringExtra("projectId"));
		// Each agreed pinpoint shows after a pull: 50 % yellow, then 100 % green.
		SwipeRefreshLayout swipe = main.findViewById(R.id.fragment_project_refreshLayout);
		for (int colour : new int[]{R.color.yellow_project, R.color.green_project}) {
			// The first pass agrees pin 0 (1 of 2 agreed, 50 %) and the second pin 1 (2 of 2, 100
			// %). The owner proposes and the partner accepts.
			agree(ot, pt, pin(ot, alpha, colour == R.color.yellow_project ? 0 : 1));
			// Refreshing is set by hand so the wait below passes only once the fragment has
			// handled the reply and cleared it.
			swipe.setRefreshing(true);
			((ProjectFragment) main.getFragmentManager().findFragmentById(R.id.main_content)).onRefresh();
			waitFor(() -> !swipe.isRefreshing());
			// Row 1 is still Alpha because the list order does not change.
			assertTrue(ring(list.getChildAt(1), colour));
		}
		// A reply handled after the main screen has closed leaves its unbound views alone.
		((ProjectFragment) main.getFragmentManager().findFragmentById(R.id.main_content)).onRefresh();
		// The refresh started above is still in flight; waiting for the network lets its reply be
		// handled after the screen is destroyed.
		screen.pause().stop().destroy();
		waitFor(AppTestBase::netIdle);
		// So does a failed pull's.
		ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(AppTestBase::netIdle);
		// Requests now go to a loopback port where no server is expected, so this refresh fails
		// after the screen has closed.
		AppConfig.URL = "http://127.0.0.1:1/";
		((ProjectFragment) again.get().getFragmentManager().findFragmentById(R.id.main_content)).onRefresh();
		again.pause().stop().destroy();
		waitFor(AppTestBase::netIdle);
	}

	/** The empty state's button opens creation and hides with the first project; exiting the last empties the list; an unknown token leads back to login. */
	@Test
	public void projectListEmptyStateAndExpiredToken() throws Exception {
		// me starts with no projects, so the empty layout shows; owner will invite me later.
		String me = registerEmail(PW), owner = registerEmail(PW);
		loginAs(me, PW);
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		View empty = main.findViewById(R.id.fragment_project_nodate_layout);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		click(main, R.id.fragment_project_createProjectBtn);
		next(main, CreatProjectActivity.class);
		// owner invites me, and me accepts with its own current token, so me becomes a member only
		// after join.
		String pid = project(token(owner), "Alpha", me, null, "Price");
		join(UserToken.getToken(), me);
		RecyclerView list = main.findViewById(R.id.project_main_projectList_lv);
		ProjectFragment projects = (ProjectFragment) main.getFragmentManager().findFragmentById(R.id.main_content);
		// The list does not learn of the new project by itself; a refresh brings the row and hides
		// the empty layout.
		projects.onRefresh();
		waitFor(() -> list.getChildCount() == 1);
		assertEquals(View.GONE, empty.getVisibility());
		// Leaving the only project empties the list, so the next refresh shows the empty layout
		// again.
		post("project/quitProject", "userToken", UserToken.getToken(), "projectId", pid);
		projects.onRefresh();
		waitFor(() -> list.getChildCount() == 0);
		assertEquals(View.VISIBLE, empty.getVisibility());
		// This refresh is still pending when the screen is destroyed, and its reply is handled
		// afterwards.
		projects.onRefresh();
		screen.pause().stop().destroy();
		waitFor(AppTestBase::netIdle);

		// A token that no login issued, so the main screen's first request gets the expired-token
		// dialog.
		UserToken.setToken("gone");
		MainActivity again = open(MainActivity.class, null);
		waitFor(() -> dialog() != null);
		assertEquals(str(R.string.tokenTimeOut), dialog().getContentView().getText().toString());
		// Confirming clears the stored token, opens login and finishes the main screen, as the
		// three checks below show.
		tap(dialog().getActionButton(DialogAction.POSITIVE));
		next(again, LoginActivity.class);
		assertEquals("", UserToken.getToken());
		assertTrue(again.isFinishing());
	}

	/** Chooser, step 1 (a cc), step 2 (a mark, a typed pinpoint), details; the closed steps are let go. */
	@Test
	public void createPersonalProject() throws Exception {
		// No account has this address; the invite is still recorded for it, which the last
		// assertion checks.
		String partner = unique("p") + "@test.example";
		loginAs(registerEmail(PW), PW);
		Activity choose = open(CreatProjectActivity.class, null);
		click(choose, R.id.creat_personal);
		Activity s1 = next(choose, CreatePersonalStep1Activity.class);
		type(s1, R.id.et_name_project, "Office lease");
		type(s1, R.id.partner_email, partner);
		type(s1, R.id.tag, "Let us agree");
		type(s1, R.id.cc_email, "cc@test.example");
		// Only cc addresses added to the list travel on to step 2.
		click(s1, R.id.add_cc);
		ok(s1);
		Activity s2 = next(s1, CreatePersonalStep2Activity.class);
		// The test expects mark 0 to read "Price"; it becomes the first pinpoint and the typed
		// "Deposit" the second, the order read back below.
		pickMark(s2, 0);
		addPoints(s2, "Deposit");
		ok(s2);
		// Creation is answered asynchronously, so wait until step 2 has started the details
		// screen.
		waitFor(() -> shadowOf(s2).peekNextStartedActivity() != null);
		Activity d = next(s2, ProjectDetailsActivity.class);
		RecyclerView pins = d.findViewById(R.id.project_details_pinpoints_ls);
		waitFor(() -> pins.getChildCount() == 2);
		assertEquals("Office lease", text(d, R.id.actionbar_title));
		assertTrue(tv(pins.getChildAt(0), R.id.item_pinpointList_pinpointName).endsWith("Price")
				&& tv(pins.getChildAt(1), R.id.item_pinpointList_pinpointName).endsWith("Deposit"));
		assertTrue(choose.isFinishing() && s1.isFinishing() && s2.isFinishing());
		// Reads the private ActivityList by reflection; an empty list means the util keeps no
		// reference to the finished steps.
		java.lang.reflect.Field held = ActivityUtil.class.getDeclaredField("ActivityList");
		held.setAccessible(true);
		assertEquals("[]", held.get(ActivityUtil.getActivityUtil()).toString());
		assertNotNull(api.inviteCode(partner));
	}

	/** Chooser, company, project, pinpoints, details. */
	@Test
	public void createCompanyProject() throws Exception {
		loginAs(registerEmail(PW), PW);
		Activity choose = open(CreatProjectActivity.class, null);
		click(choose, R.id.creat_company);
		Activity s1 = next(choose, CreateCompanyStep1Activity.class);
		// These fields are checked when they lose focus, so each one takes focus before typing and
		// hands it on to the next.
		focusType(s1, R.id.et_name_company, "ACME Trading");
		focusType(s1, R.id.monitor_name, "Sue Smith");
		focusType(s1, R.id.monitor_email, "sue@test.example");
		ok(s1);
		Activity s2 = next(s1, CreateCompanyStep2Activity.class);
		type(s2, R.id.et_name_project, "Supply deal");
		type(s2, R.id.partner_email, unique("p") + "@test.example");
		ok(s2);
		Activity s3 = next(s2, CreateCompanyStep3Activity.class);
		// Mark 1 plus "Volume" make the two pinpoints that PinPointSize is formatted with below.
		pickMark(s3, 1);
		addPoints(s3, "Volume");
		ok(s3);
		waitFor(() -> shadowOf(s3).peekNextStartedActivity() != null);
		Activity d = next(s3, ProjectDetailsActivity.class);
		// The count field fills only once the details reply is shown, so wait on it before reading
		// the other fields.
		waitFor(() -> !text(d, R.id.project_detail_pinpointNum).isEmpty());
		assertEquals("Supply deal", text(d, R.id.actionbar_title));
		assertEquals(str(R.string.companyname) + "ACME Trading|" + str(R.string.monitor_name) + "Sue Smith|" + str(R.string.PinPointSize, 2),
				texts(d, R.id.project_detail_companyName, R.id.project_detail_supervisorName, R.id.project_detail_pinpointNum));
		assertTrue(s1.isFinishing() && s3.isFinishing());
		// A company project also invites its supervisor by email.
		assertNotNull(api.inviteCode("sue@test.example"));
	}

	/** Bad names and emails (also one cleared in its focused field), long message, bad cc, duplicate or 8th pinpoint. */
	@Test
	public void createStepsCheckTheirInput() throws Exception {
		loginAs(registerEmail(PW), PW);
		Activity p1 = open(CreatePersonalStep1Activity.class, null);
		// A special character such as < makes the name count as incomplete: ok shows the toast and
		// starts no screen.
		type(p1, R.id.et_name_project, "Deal<1>");
		expectNext(p1, R.string.CompleteProjectName);
		type(p1, R.id.et_name_project, "Deal");
		type(p1, R.id.partner_email, "bad@");
		expectNext(p1, R.string.CompletePartnerEmail);
		type(p1, R.id.partner_email, "p@test.example");
		// The length toast shows as soon as 260 characters are typed, before ok is tapped.
		type(p1, R.id.tag, "m".repeat(260));
		assertEquals("是260个字以内哦", toast());
		expectNext(p1, R.string.CompletePartnerEmail);
		type(p1, R.id.tag, "");
		type(p1, R.id.partner_email, "p@test.example");
		type(p1, R.id.cc_email, "nope");
		// An address without a domain is refused when it is added, with a toast, and is not added
		// to the list.
		click(p1, R.id.add_cc);
		assertEquals(str(R.string.emailformatError), toast());
		ViewGroup cc = p1.findViewById(R.id.cc_list_layout);
		for (String e : new String[]{"a@test.example", "b@test.example"}) {
			type(p1, R.id.cc_email, e);
			click(p1, R.id.add_cc);
		}
		// Deleting the first of two cc rows leaves only the second, which the extra below shows.
		tap(cc.getChildAt(0).findViewById(R.id.im_delete_cc));
		ok(p1);
		Intent toStep2 = shadowOf(p1).getNextStartedActivity();
		assertEquals("[b@test.example]", toStep2.getStringArrayListExtra("ccEmail").toString());

		// Step 2 is opened with step 1's own intent, so it sees exactly the extras step 1 passed.
		Activity p2 = open(CreatePersonalStep2Activity.class, toStep2);
		// No pinpoint yet, so ok refuses.
		expectNext(p2, R.string.point_mpty);
		addPoints(p2, "a<b");
		assertEquals(str(R.string.EmptyPinPoint), toast());
		// Pinpoint names compare without regard to case, so "PRICE" after "Price" is refused as
		// the same.
		addPoints(p2, "Price", "PRICE");
		assertEquals(str(R.string.samepoint), toast());
		// Mark 0 repeats the existing "Price", so it is refused too.
		pickMark(p2, 0);
		assertEquals(str(R.string.samepoint), toast());
		// "Price" plus P2 to P7 makes seven pinpoints; P8 would be the eighth and is refused.
		addPoints(p2, "P2", "P3", "P4", "P5", "P6", "P7", "P8");
		assertEquals(str(R.string.noMore7), toast());

		Activity c1 = open(CreateCompanyStep1Activity.class, null);
		expectNext(c1, R.string.CompleteCompanyName);
		// Each field is checked when focus moves on to the next. "Sue#" fails that check with a
		// toast, and ok then refuses with the full-name message.
		focusType(c1, R.id.et_name_company, "ACME");
		focusType(c1, R.id.monitor_name, "Sue#");
		focusType(c1, R.id.monitor_email, "sue@");
		assertEquals(str(R.string.ResponsiveNameEmpty), toast());
		expectNext(c1, R.string.CompleteResponsiveFullName);
		focusType(c1, R.id.monitor_name, "Sue");
		focusType(c1, R.id.monitor_email, "sue@");
		expectNext(c1, R.string.CompleteResponsiveEmail);
		focusType(c1, R.id.monitor_email, "sue@test.example");
		// Cleared while it keeps focus, the company name is never checked on losing focus, so ok
		// itself must catch it.
		focusType(c1, R.id.et_name_company, "");
		shadowOf(c1).setCurrentFocus(c1.findViewById(R.id.et_name_company)); // what a device reports
		expectNext(c1, R.string.CompleteCompanyName);
	}

	/** The stand-in's refusals (2-17) show their messages; a refused mark list hides the loading view. */
	@Test
	public void createRefusalsShowTheirMessages() throws Exception {
		loginAs(registerEmail(PW), PW);
		// The client lets through a special message (13), "Price " beside "Price" (15),
		Activity p2 = last(CreatePersonalStep2Activity.class, "<hi>", "Price");
		waitForToast(str(R.string.PrivateMessageHasSpecialChar));
		// The server trims pinpoints before comparing them, so "Price " counts as a duplicate
		// there although the client let it through.
		p2 = last(CreatePersonalStep2Activity.class, "", "Price", "Price ");
		waitForToast(str(R.string.PinPointCreateError));
		// and a special company pinpoint (17).
		Activity c3 = last(CreateCompanyStep3Activity.class, "", "a<b");
		waitForToast(str(R.string.PinPointContainsSpecialCharacters));
		// The others cannot pass the client's checks.
		int[] ids = {R.string.ProjectNameEmpty, R.string.ProjectNameHasSpecialCharacters, R.string.ProjectTypeError, 0,
				R.string.CompanyNameHasSpecialCharacters, 0, R.string.ResponsiveNameHasSpecialCharacters, R.string.emailIsEmpty,
				R.string.ResponsiveEmailFormatError, R.string.InviteeEmailEmpty, R.string.IncorrectEmailFormatError,
				R.string.PrivateMessageHasSpecialChar, R.string.ccEmailFromatIncorrect, R.string.PinPointCreateError,
				R.string.noMore7, R.string.PinPointContainsSpecialCharacters};
		// Every status from 2 to 17 is fed to both last steps through RequestSuccess. ids[st - 2]
		// is its resource; for example, st 15 gives ids[13], PinPointCreateError.
		for (Activity a : new Activity[]{p2, c3}) {
			for (int st = 2; st <= 17; st++) {
				// Reset so toast() reads the toast for this status and not one left from an
				// earlier status.
				ShadowToast.reset();
				((RequestHandler) a).RequestSuccess("{\"status\":\"" + st + "\"}", 9);
				// Statuses 5 and 7 have no resource (0 in ids) and show fixed texts instead, so
				// str is never called with 0.
				assertEquals(st == 5 ? "公司名称不能为空" : st == 7 ? "督导人名称不能为空" : str(ids[st - 2]), toast());
			}
		}
		// c3 is reused for the mark-list refusal.
		marksRefusedHideLoading(c3);
	}

	/** A last step opened as the step before does, sending the pinpoints. */
	private static Activity last(Class<? extends Activity> cls, String msg, String... points) {
		// The extras a previous step passes: company and supervisor, project, partner, message,
		// and an empty cc list.
		Intent in = intent("companyName", "ACME", "supervisorName", "Sue", "supervisorEmail", "sue@test.example",
				"projectName", "Deal", "inviteEmail", "p@test.example", "privateMsg", msg).putStringArrayListExtra("ccEmail", new ArrayList<>());
		Activity a = open(cls, in);
		// Adds the pinpoints, then ok sends the create request; the caller waits for the toast of
		// its reply.
		addPoints(a, points);
		ok(a);
		return a;
	}

	/** Types into a field checked on losing focus (to the next one). */
	static void focusType(Activity a, int id, String value) {
		// Focus comes first, so that focusing the next field later moves focus away and runs this
		// field's check.
		a.findViewById(id).requestFocus();
		type(a, id, value);
	}

	static void expectNext(Activity a, int toast) {
		ShadowToast.reset();
		ok(a);
		assertEquals(str(toast), toast());
		// Besides the toast, ok must have started no screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** Whether the drawn progress ring (arc or text) shows the colour. */
	static boolean ring(View row, int color) {
		View r = row.findViewById(R.id.item_project_progress);
		// Draws only the ring view into a bitmap of its laid-out size; a view with no size yet
		// gives 0 and createBitmap throws.
		Bitmap bm = Bitmap.createBitmap(r.getWidth(), r.getHeight(), Bitmap.Config.ARGB_8888);
		r.draw(new Canvas(bm));
		int[] px = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		// Needs an exact match on at least one pixel, so anti-aliased edges alone do not count.
		return java.util.Arrays.stream(px).anyMatch(p -> p == r.getContext().getColor(color));
	}
}
