/*
 * Exercises the invitation and membership screens under Robolectric against the app's HTTP API:
 * single and mass invites from the project details, member management and pinpoint reassignment,
 * the message center, invite links, and the input checks and server refusals on those paths. Each
 * test registers its own accounts, logs one in with loginAs, builds activities and follows each
 * started Intent to the next screen with next. The static helpers post straight to the API to
 * create projects and accept invitations, and read back open invitations (messages) and pinpoint
 * membership (pinsOf) to check what the screens sent. AppConfig.URL is pointed at a closed local
 * port to make requests fail, and pointAppAtStandIn is called afterwards.
 */
package me.ppoint.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ppoint.android.activity.LoginActivity;
import me.ppoint.android.activity.MainActivity;
import me.ppoint.android.activity.ProjectDetailsActivity;
import me.ppoint.android.activity.messagecenter.MessageCenter;
import me.ppoint.android.activity.multi_mem_manage.DivPointActivity;
import me.ppoint.android.activity.multi_mem_manage.InviteMember;
import me.ppoint.android.activity.multi_mem_manage.InviteMemberActivity;
import me.ppoint.android.activity.multi_mem_manage.ManageMemberActivity;
import me.ppoint.android.activity.multi_mem_manage.MassAddActivity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.db.DatabaseService;
import me.ppoint.android.net.RequestHandler;
import me.ppoint.android.net.response.model.ProjectPinPointListPOJO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invitations, mass invite, members, message center, invite links. */
public class MembersTest extends AppTestBase {

	/** From a pinpoint row of the details, a cancelled email is not invited and a confirmed one is, once, also when confirmed again after a failed send; the details open again. */
	@Test
	public void inviteTeammateByEmail() throws Exception {
		// other is typed and then cancelled, and mate is confirmed, so only mate may end up with
		// an invitation.
		String owner = registerEmail(PW), mate = registerEmail(PW), other = registerEmail(PW);
		loginAs(owner, PW);
		// Two pinpoints, Price then Date, so row 1 of the details list is Date.
		String id = project("Deal", "p@test.example", "Price", "Date");
		ProjectDetailsActivity details = openDetails(id);
		RecyclerView pins = details.findViewById(R.id.project_details_pinpoints_ls);
		// Row 1 is Date, so the invitation covers Date only, as pinsOf checks at the end.
		pins.getChildAt(1).findViewById(R.id.item_pinpointList_inviteLayout).performClick();
		InviteMemberActivity invite = (InviteMemberActivity) next(details, InviteMemberActivity.class);
		type(invite, R.id.input_name, other);
		click(invite, R.id.actionbar_right_text);
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
		AppConfig.URL = "http://127.0.0.1:1/"; // a confirmed send that fails is confirmed again
		// Typing replaces other with mate in the same field.
		type(invite, R.id.input_name, mate);
		click(invite, R.id.actionbar_right_text);
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		// netIdle lets the failing request finish before the URL changes back, so it cannot reach
		// the server.
		waitFor(AppTestBase::netIdle);
		pointAppAtStandIn();
		// The same email is confirmed a second time; the earlier failed send must not have left an
		// invitation, as the count of one below shows.
		click(invite, R.id.actionbar_right_text);
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		waitFor(invite::isFinishing);
		assertEquals(str(R.string.invition_send), ShadowToast.getTextOfLatestToast());
		// After sending, InviteMemberActivity opens the details again for the same project.
		ProjectDetailsActivity again = (ProjectDetailsActivity) next(invite, ProjectDetailsActivity.class);
		assertEquals("Deal", text(again, R.id.actionbar_title));
		// Splitting on the quoted name with limit -1 keeps trailing empty pieces, so the number of
		// pieces minus one counts occurrences: exactly one invitation names Deal.
		assertEquals(1, messages(mate).split("\"Deal\"", -1).length - 1);
		assertFalse(messages(other).contains("\"Deal\""));
		accept(mate, api.inviteCode(mate));
		assertEquals("[Date]", pinsOf(id, mate));
	}

	/** Members page "add" → mass invite → assign two pinpoints → reassign → send; the invitee is invited to those. */
	@Test
	public void massInviteAssignReassignSend() throws Exception {
		String owner = registerEmail(PW), mate = registerEmail(PW);
		loginAs(owner, PW);
		// Three pinpoints, so DivPoint rows 0, 1 and 2 are Price, Date and Terms.
		String id = project("Deal", "p@test.example", "Price", "Date", "Terms");
		ProjectDetailsActivity details = openDetails(id);
		((RecyclerView) details.findViewById(R.id.project_details_members_gv)).getChildAt(0).performClick();
		Activity members = next(details, ManageMemberActivity.class);
		click(members, R.id.actionbar_right_text);
		Activity mass = next(members, MassAddActivity.class);
		type(mass, R.id.tx_invite, mate);
		click(mass, R.id.assign);
		Activity div = next(mass, DivPointActivity.class);
		// Ticks Price and Date.
		tick(div, 0);
		tick(div, 1);
		click(div, R.id.actionbar_right_text);
		mass = next(div, MassAddActivity.class);
		ViewGroup rows = mass.findViewById(R.id.people_list);
		assertEquals(1, rows.getChildCount());
		// One invitee row holds the email, and the points label joins the chosen names with
		// commas.
		assertEquals(mate + " Price,Date", text(rows.getChildAt(0), R.id.tx_invite) + " " + text(mass, R.id.points));
		rows.getChildAt(0).findViewById(R.id.tx_reassign).performClick();
		div = next(mass, DivPointActivity.class);
		// Reassign reopens DivPoint with the earlier choice ticked: Price and Date, not Terms.
		assertEquals("[true, true, false]", ticked(div));
		// Unticking Price and ticking Terms leaves Date and Terms.
		tick(div, 0);
		tick(div, 2);
		click(div, R.id.actionbar_right_text);
		mass = next(div, MassAddActivity.class);
		assertEquals("Date,Terms", text(mass, R.id.points));
		click(mass, R.id.actionbar_right_text);
		waitForToast(str(R.string.invition_send));
		// After sending, MassAddActivity starts the next screen with the project id.
		assertEquals(id, shadowOf(mass).getNextStartedActivity().getStringExtra("projectId"));
		assertTrue(messages(mate).contains("\"Deal\""));
		accept(mate, api.inviteCode(mate));
		// Accepting makes mate a member of the reassigned pinpoints and of no others.
		assertEquals("[Date, Terms]", pinsOf(id, mate));
	}

	/** Member list with side and role badges, search from the local DB, a member's pinpoints edited (one ticked and unticked stays off; only unticked ones are sent as removed). */
	@Test
	public void manageMembers() throws Exception {
		String owner = registerEmail(PW), partner = registerEmail(PW), sup = registerEmail(PW), mate = registerEmail(PW);
		loginAs(owner, PW);
		// Project type 1 with a company and a supervisor, and the pinpoints Price, Date and Term.
		String id = new JSONObject(post("project/addNewProject", "userToken", UserToken.getToken(), "projectName", "Deal",
				"projectType", "1", "companyName", "Acme", "supervisorName", "Sue", "supervisorEmail", sup, "inviteEmail", partner,
				"pinpoints[]", "Price", "pinpoints[]", "Date", "pinpoints[]", "Term")).getString("result");
		// Both accept, so owner, supervisor and partner are members before mate is invited.
		accept(sup, api.inviteCode(sup));
		accept(partner, api.inviteCode(partner));
		// The first listed pinpoint is Price, whose id the teammate invite uses.
		String price = new JSONObject(post("pinpoint/getPinPointList", "userToken", UserToken.getToken(), "projectId", id))
				.getJSONObject("result").getJSONArray("pinpointList").getJSONObject(0).getString("pinpointId");
		// invites[] carries a JSON object with the invitee's name and a pointList of pinpoint ids,
		// here only Price.
		post("pinpoint/inviteTeammate", "userToken", UserToken.getToken(), "projectId", id,
				"invites[]", "{\"name\":\"" + mate + "\",\"pointList\":[{\"id\":\"" + price + "\"}]}");
		accept(mate, api.inviteCode(mate));
		ProjectDetailsActivity details = openDetails(id);
		((RecyclerView) details.findViewById(R.id.project_details_members_gv)).getChildAt(0).performClick();
		ManageMemberActivity members = (ManageMemberActivity) next(details, ManageMemberActivity.class);
		ViewGroup list = members.findViewById(R.id.list_people);
		waitFor(() -> list.getChildCount() == 4);
		// Each row reads as name, side label and badge resource; the partner's side label differs
		// from the other three, and partner and mate show no badge.
		assertEquals(Arrays.asList(owner + " 我方成员 wo_ze", sup + " 我方成员 wo_du", partner + " 对方成员 -", mate + " 我方成员 -"),
				rows(list));
		// Searching by the part of mate's email before the @ narrows the list to mate.
		type(members, R.id.input_name, mate.substring(0, mate.indexOf('@')));
		click(members, R.id.search_member);
		assertEquals(Arrays.asList(mate + " 我方成员 -"), rows(list));
		// The long click opens the row's context menu; the menu item is then selected directly by
		// its EDIT id.
		assertTrue(list.getChildAt(0).performLongClick());
		members.onContextItemSelected(new RoboMenuItem(members.EDIT));
		Activity div = next(members, DivPointActivity.class);
		ViewGroup points = div.findViewById(R.id.list_point);
		waitFor(() -> points.getChildCount() == 3);
		// mate holds only Price, so only row 0 starts ticked.
		assertEquals("[true, false, false]", ticked(div));
		// Ticking Date, ticking and unticking Term, then unticking Price leaves Date ticked;
		// removed lists Term and then Price, in the order they were unticked, though Term was
		// never mate's.
		tick(div, 1);
		tick(div, 2);
		tick(div, 2);
		tick(div, 0);
		assertEquals("[Term, Price]", removed(div));
		click(div, R.id.actionbar_right_text);
		// The success toast is matched by its literal text.
		waitForToast("更换成功,等待督导确认");
		assertEquals(id, shadowOf(div).getNextStartedActivity().getStringExtra("projectId"));
		// The server already lists mate on Date alone.
		assertEquals("[Date]", pinsOf(id, mate));
		// The owner holds all three: none is listed as removed.
		Activity own = Robolectric.buildActivity(DivPointActivity.class, new Intent().putExtra("task", "Edit")
				.putExtra("projectId", id).putExtra("SelectedMemUserID", UserToken.getUserID())).setup().get();
		// Built straight from the extras the Edit task reads: task, projectId and
		// SelectedMemUserID.
		waitFor(() -> ((ViewGroup) own.findViewById(R.id.list_point)).getChildCount() == 3);
		assertEquals("[true, true, true] []", ticked(own) + " " + removed(own));
	}

	/** The profile tab's bell opens the message center; an invitation is accepted, another refused; notifications show once. */
	@Test
	public void messageCenterAcceptAndRefuse() throws Exception {
		String owner = registerEmail(PW), partner = registerEmail(PW);
		loginAs(owner, PW);
		// Both projects invite partner, so partner has two open invitations.
		project("Alpha", partner, "Price");
		project("Beta", partner, "Price");
		loginAs(partner, PW);
		// Partner's main screen; on the user tab the action bar image opens the message center.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.main_tab_user);
		click(main, R.id.actionbar_right_img);
		Activity center = next(main, MessageCenter.class);
		// The notifications tab shows first, empty, until the messages tab is clicked.
		waitFor(() -> center.findViewById(R.id.no_message) != null);
		assertEquals(View.VISIBLE, center.findViewById(R.id.no_message).getVisibility());
		click(center, R.id.message);
		ListView list = center.findViewById(R.id.message_listview);
		// Two invitation rows: row 1 is Alpha and row 0 is Beta, which is refused below.
		waitFor(() -> list.getChildCount() == 2);
		assertTrue(text(list.getChildAt(1), R.id.message_detail).contains("Alpha"));
		list.getChildAt(1).findViewById(R.id.accept).performClick();
		waitForToast(str(R.string.success));
		// After accepting, the row's accept button is hidden.
		waitFor(() -> list.getChildAt(1).findViewById(R.id.accept).getVisibility() == View.GONE);
		list.getChildAt(0).findViewById(R.id.refuse).performClick();
		waitForToast(str(R.string.refuse_success));
		// Neither invitation is still open.
		assertEquals("[]", messages(partner));
		String projects = post("project/list", "userToken", token(partner));
		assertTrue(projects.contains("Alpha") && !projects.contains("Beta"));
		// Legal and chat messages (types 1, 2) fill the notifications tab, once each time it shows.
		((RequestHandler) center).RequestSuccess("{\"status\":\"1\",\"result\":{\"msgList\":[{\"name\":\"Law\",\"msgContent\":\"a\",\"msgType\":\"1\"},"
				+ "{\"name\":\"Bob\",\"msgContent\":\"b\",\"msgType\":\"2\"}]}}", 51);
		waitFor(() -> center.findViewById(R.id.notification_listview) != null);
		// Leaving the tab and coming back must not add the same items again, so the adapter still
		// counts two.
		click(center, R.id.message);
		click(center, R.id.notification);
		assertEquals(2, ((ListView) center.findViewById(R.id.notification_listview)).getAdapter().getCount());
	}

	/** The invite link opens the login screen; after login the project list joins the project and shows it. */
	@Test
	public void joinFromInviteLink() throws Exception {
		String owner = registerEmail(PW), partner = registerEmail(PW);
		loginAs(owner, PW);
		project("Gamma", partner, "Price");
		// The link's path carries the partner's invite code and the project name.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pp://invite.example/code/" + api.inviteCode(partner) + "/name/Gamma"));
		// The manifest routes this link to LoginActivity.
		assertEquals(LoginActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(link, 0).activityInfo.name);
		Activity login = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
		type(login, R.id.login_username_ed, partner);
		type(login, R.id.login_password_ed, PW);
		// Logging in finishes the login screen and starts MainActivity, which carries the join
		// forward.
		click(login, R.id.login_sign_in_button);
		waitFor(login::isFinishing);
		Activity main = next(login, MainActivity.class);
		// The join succeeds, and the refreshed list then shows Gamma as the only project.
		waitForToast(str(R.string.JoinProjectSuc));
		RecyclerView list = main.findViewById(R.id.project_main_projectList_lv);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("Gamma", text(list.getChildAt(0), R.id.item_project_projectName_tv));
	}

	/** The invite screens refuse an empty or malformed email, an email already listed, sending no one, and no pinpoint ticked. */
	@Test
	public void inviteInputsAreChecked() throws Exception {
		loginAs(registerEmail(PW), PW);
		// The same extras serve both invite screens.
		Intent extras = new Intent().putExtra("projectId", project("Deal", "p@test.example", "Price")).putExtra("pinpointId", "1");
		Activity invite = Robolectric.buildActivity(InviteMemberActivity.class, extras).setup().get();
		click(invite, R.id.actionbar_right_text);
		assertEquals(str(R.string.emailIsEmpty), ShadowToast.getTextOfLatestToast());
		type(invite, R.id.input_name, "not-an-email");
		click(invite, R.id.actionbar_right_text);
		// A malformed email gets no confirm dialog.
		assertNull(ShadowDialog.getLatestDialog());
		Activity mass = Robolectric.buildActivity(MassAddActivity.class, extras).setup().get();
		click(mass, R.id.actionbar_right_text);
		// Sending with no invitee listed is refused.
		assertEquals(str(R.string.dontHaveInviteMember), ShadowToast.getTextOfLatestToast());
		type(mass, R.id.tx_invite, "not-an-email");
		click(mass, R.id.assign);
		assertEquals(str(R.string.IncorrectFormat), ShadowToast.getTextOfLatestToast());
		type(mass, R.id.tx_invite, "m@test.example");
		click(mass, R.id.assign);
		Activity div = next(mass, DivPointActivity.class);
		// Done with nothing ticked is refused; the toast is matched by its literal text.
		click(div, R.id.actionbar_right_text);
		assertEquals("您尚未添加沟通要点！", ShadowToast.getTextOfLatestToast());
		InviteMember listed = new InviteMember();
		listed.setName("m@test.example");
		listed.setPointList(new ArrayList<>());
		// MassAddActivity is rebuilt as if coming back from DivPointActivity, with one invitee
		// already listed in MemList.
		mass = Robolectric.buildActivity(MassAddActivity.class, new Intent(extras).putExtra("Activity", "DivPointActivity")
				.putExtra("MemList", new ArrayList<>(Arrays.asList(listed)))).setup().get();
		// An email that differs only in letter case still counts as already listed.
		type(mass, R.id.tx_invite, "M@Test.example");
		click(mass, R.id.assign);
		assertEquals(str(R.string.duplicate_member), ShadowToast.getTextOfLatestToast());
	}

	/** The stand-in's refusals show their toasts: editing a member of the other side (the screen still edits and sends), a used code in the message center or a link. */
	@Test
	public void refusalsShowTheirToasts() throws Exception {
		String owner = registerEmail(PW), partner = registerEmail(PW), other = registerEmail(PW);
		loginAs(owner, PW);
		String id = project("Deal", partner, "Price");
		accept(partner, api.inviteCode(partner));
		// The partner's user id, read from the login reply.
		String partnerId = new JSONObject(post("login", "username", partner, "password", PW)).getJSONObject("result")
				.getJSONObject("userClientToken").getString("userId");
		// Edit for a member of the other side: the screen still loads that member's one pinpoint.
		Activity div = Robolectric.buildActivity(DivPointActivity.class, new Intent().putExtra("task", "Edit")
				.putExtra("projectId", id).putExtra("SelectedMemUserID", partnerId)).setup().get();
		waitFor(() -> ((ViewGroup) div.findViewById(R.id.list_point)).getChildCount() == 1);
		// An unchanged send is refused with the authorized toast, and so is one with a tick
		// changed.
		click(div, R.id.actionbar_right_text);
		waitForToast(str(R.string.authorized));
		// Cleared so the second wait needs a new toast, not the first one again.
		ShadowToast.reset();
		tick(div, 0);
		click(div, R.id.actionbar_right_text);
		waitForToast(str(R.string.authorized));
		AppConfig.URL = "http://127.0.0.1:1/"; // Done before the points arrive sends nothing
		// A new screen is clicked before its points load while the URL points nowhere; netIdle
		// then lets any request settle.
		click(Robolectric.buildActivity(DivPointActivity.class, div.getIntent()).setup().get(), R.id.actionbar_right_text);
		waitFor(AppTestBase::netIdle);
		pointAppAtStandIn();
		project("Other", other, "Price");
		// The code is read before other accepts it through the API, so it is already used when the
		// screen tries it.
		String code = api.inviteCode(other);
		loginAs(other, PW);
		Activity center = Robolectric.buildActivity(MessageCenter.class).setup().get();
		waitFor(() -> center.findViewById(R.id.no_message) != null); // the reply shows the notifications tab
		click(center, R.id.message);
		ListView list = center.findViewById(R.id.message_listview);
		waitFor(() -> list.getChildCount() == 1);
		accept(other, code);
		// The screen's accept of a used code shows code_invalid.
		list.getChildAt(0).findViewById(R.id.accept).performClick();
		waitForToast(str(R.string.code_invalid));
		// The same used code through a link: LoginActivity is only created, then the main screen
		// tries the join and shows the failure toast.
		Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("pp://invite.example/code/" + code + "/name/Other"))).create();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitForToast(str(R.string.JoinProjectFaild1));
	}

	// ---- fixtures and helpers

	/** A personal project created on the stand-in by the logged-in user; returns its id. */
	static String project(String name, String partner, String... pins) throws Exception {
		// Fields as flat name and value pairs; each pinpoint adds its own pinpoints[] pair.
		List<String> f = new ArrayList<>(Arrays.asList("userToken", UserToken.getToken(), "projectName", name, "projectType", "0",
				"inviteEmail", partner));
		for (String p : pins) f.addAll(Arrays.asList("pinpoints[]", p));
		return new JSONObject(post("project/addNewProject", f.toArray(new String[0]))).getString("result");
	}

	static void accept(String account, String code) throws Exception {
		// Uses the account's own token, not the logged-in user's.
		post("project/acceptInviter", "userToken", token(account), "projectInviteCode", code);
	}

	/** The texts of an account's open invitations on the stand-in. */
	static String messages(String account) throws Exception {
		// Reads msgContent from each entry of msgList and returns them as a list string, "[]" when
		// there are none.
		org.json.JSONArray list = new JSONObject(post("msg/list", "userToken", token(account), "languageSetting", "en"))
				.getJSONObject("result").getJSONArray("msgList");
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.length(); i++) texts.add(list.getJSONObject(i).getString("msgContent"));
		return texts.toString();
	}

	/** The names of the pinpoints of a project that an account is a member of, read from the stand-in. */
	static String pinsOf(String projectId, String account) throws Exception {
		org.json.JSONArray all = new JSONObject(post("pinpoint/getPinPointList", "userToken", token(account), "projectId", projectId))
				.getJSONObject("result").getJSONArray("pinpointList");
		List<String> in = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			// memberStr separates members with that character; an exact match after the split
			// keeps one email from matching inside another.
			if (Arrays.asList(all.getJSONObject(i).getString("memberStr").split("、")).contains(account)) in.add(all.getJSONObject(i).getString("pinpointName"));
		}
		return in.toString();
	}

	/** The main screen lists the projects (saved locally); a click on the only one opens its details, loaded and saved. */
	static ProjectDetailsActivity openDetails(String id) {
		// A new MainActivity on each call; row 0 is taken to be the project, as the logged-in user
		// has one here.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = main.findViewById(R.id.project_main_projectList_lv);
		waitFor(() -> list.getChildCount() > 0);
		list.getChildAt(0).performClick();
		ProjectDetailsActivity d = (ProjectDetailsActivity) next(main, ProjectDetailsActivity.class);
		RecyclerView pins = d.findViewById(R.id.project_details_pinpoints_ls);
		// Waits for both the pinpoint list and the members saved in the local database, which
		// later screens read.
		waitFor(() -> pins.getChildCount() > 0 && !new DatabaseService(d).getMemberList(id).isEmpty());
		return d;
	}

	/** Toggles the checkbox of a pinpoint row on the DivPoint screen. */
	static void tick(Activity div, int row) {
		((ViewGroup) div.findViewById(R.id.list_point)).getChildAt(row).findViewById(R.id.pointcheckbox).performClick();
	}

	/** The names of the pinpoints the Edit screen would send as taken from the member. */
	static String removed(Activity div) throws Exception {
		// unSelePinPointList is private, so it is read by reflection; its entries are
		// ProjectPinPointListPOJO.
		java.lang.reflect.Field f = DivPointActivity.class.getDeclaredField("unSelePinPointList");
		f.setAccessible(true);
		List<String> out = new ArrayList<>();
		for (Object p : (List<?>) f.get(div)) out.add(((ProjectPinPointListPOJO) p).getPinpointName());
		return out.toString();
	}

	static String ticked(Activity div) {
		ViewGroup rows = div.findViewById(R.id.list_point);
		List<Boolean> out = new ArrayList<>();
		// One boolean per row, in row order, such as "[true, false, false]".
		for (int i = 0; i < rows.getChildCount(); i++) out.add(((CheckBox) rows.getChildAt(i).findViewById(R.id.pointcheckbox)).isChecked());
		return out.toString();
	}

	/** Each member row as "name side badge", the badge being the drawable shown, or "-" when hidden. */
	static List<String> rows(ViewGroup list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i), duty = row.findViewById(R.id.duty);
			// The badge is the resource entry name of the drawable that the background was created
			// from.
			out.add(text(row, R.id.meme_name) + " " + text(row, R.id.team) + " " + (duty.getVisibility() != View.VISIBLE ? "-"
					: RuntimeEnvironment.getApplication().getResources().getResourceEntryName(shadowOf(duty.getBackground()).getCreatedFromResId())));
		}
		return out;
	}

	static String text(View parent, int id) {
		// A missing id gives a null view, so the cast's call throws NullPointerException.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
