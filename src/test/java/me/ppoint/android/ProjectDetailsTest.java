/*
 * Robolectric tests for the project details screen and the screens it opens (rename dialog, delete
 * or exit, supervisor change, AddPointActivity, MassAddActivity), with ProjectFixtures helpers
 * building projects through the API. twoUsers gives every test a new owner and partner and their
 * tokens. open logs in, saves the project list as the list screen does, then opens details and
 * waits until pinpoint rows exist, which the menu helpers rely on. Results are checked both on
 * screen and in the server's project info, read through details and info.
 */
package me.ppoint.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import me.ppoint.android.activity.ChangeResponsiveActivity;
import me.ppoint.android.activity.ProjectDetailsActivity;
import me.ppoint.android.activity.multi_mem_manage.MassAddActivity;
import me.ppoint.android.activity.project_activity.AddPointActivity;
import me.ppoint.android.db.DatabaseService;
import me.ppoint.android.net.RequestHandler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Details, rename, delete or exit, supervisor, adding and deleting pinpoints. */
public class ProjectDetailsTest extends ProjectFixtures {
	/**
	 * The owner's and partner's emails, plus ot and pt, the tokens of owner and partner.
	 */
	String owner, partner, ot, pt;

	@Before
	public void twoUsers() throws Exception {
		// App statics outlive a test: a details save cut off by an earlier test's end would block every later one.
		java.lang.reflect.Field task = ProjectDetailsActivity.class.getDeclaredField("mTask");
		// mTask is static, hence the null receiver; setAccessible is needed because the field is
		// not public.
		task.setAccessible(true);
		task.set(null, null);
		// Both accounts use the shared password PW, so the helpers can log in as either one.
		owner = registerEmail(PW);
		partner = registerEmail(PW);
		ot = token(owner);
		pt = token(partner);
	}

	/** Supervisor, counts, pinpoint colours, all 7 rows laid out, 3 members + invite cell; no pinpoints (5) opens AddPoint. */
	@Test
	public void detailsShowCompanyPinpointsAndMembers() throws Exception {
		String sup = registerEmail(PW), mate = registerEmail(PW);
		// sup is the supervisor, and seven pinpoints make the seven rows the list must show.
		String pid = project(ot, "Deal", partner, sup, "Price", "Date", "Term", "Fee", "Place", "Goods", "Pay");
		join(pt, partner);
		join(token(sup), sup);
		// Pinpoints 0, 1 and 2 are put into three different states (agreed, answered with
		// isConfirm 2, and given a teammate), and the loop below expects green, red and yellow in
		// that order.
		agree(ot, pt, pin(ot, pid, 0));
		post("chat/send", "userToken", pt, "ppId", pin(ot, pid, 1), "message", "no", "isConfirm", "2");
		post("pinpoint/inviteTeammate", "userToken", ot, "projectId", pid,
				"invites[]", "{\"name\":\"" + mate + "\",\"pointList\":[{\"id\":\"" + pin(ot, pid, 2) + "\"}]}");
		join(token(mate), mate);
		ProjectDetailsActivity d = open(owner, pid);
		// The three labels are joined with "|" so that one assertion checks the supervisor, the
		// pinpoint count of 7 and the people count of 4.
		assertEquals(str(R.string.ResponsiveEmail) + " " + sup + "|" + str(R.string.PinPointSize, 7) + "|" + str(R.string.PeopleSize, 4),
				texts(d, R.id.project_detail_supervisorEmail, R.id.project_detail_pinpointNum, R.id.project_detail_membersNum));
		RecyclerView pins = d.findViewById(R.id.project_details_pinpoints_ls), people = d.findViewById(R.id.project_details_members_gv);
		assertEquals(7, pins.getChildCount());
		int[] colours = {R.color.green_project, R.color.red_project, R.color.yellow_project};
		for (int i = 0; i < 3; i++) {
			View bar = pins.getChildAt(i).findViewById(R.id.item_pinpointList_typecolor);
			assertEquals(d.getColor(colours[i]), ((ColorDrawable) bar.getBackground()).getColor());
		}
		// The member grid ends with the invite cell, at index 3.
		assertEquals(4, people.getChildCount());
		assertEquals(str(R.string.invite), tv(people.getChildAt(3), R.id.item_projectdetails_memberName_tv));
		tap(people.getChildAt(3));
		// The invite cell starts MassAddActivity for this project.
		assertEquals(pid, next(d, MassAddActivity.class).getIntent().getStringExtra("projectId"));

		String empty = project(ot, "Empty", partner, null, "Gone");
		// Deleting the only pinpoint leaves the project with none.
		post("pinpoint/delPinPoint", "userToken", ot, "projectId", empty, "pinpointId", pin(ot, empty, 0));
		saveList();
		Activity e = open(ProjectDetailsActivity.class, intent("projectId", empty));
		waitForToast(str(R.string.noPinPoint));
		Intent add = next(e, AddPointActivity.class).getIntent();
		// Concatenating the extras checks both at once: the project id followed by MemberBelong
		// "1".
		assertEquals(empty + "1", add.getStringExtra("projectId") + add.getStringExtra("MemberBelong"));
		// With no pinpoints, the details screen sends the user to add one and closes itself.
		assertTrue(e.isFinishing());
	}

	/** Rename from the action bar's sheet, then from a pinpoint's menu. */
	@Test
	public void renameProject() throws Exception {
		String pid = project(ot, "Old name", partner, null, "Price");
		ProjectDetailsActivity d = open(owner, pid);
		// The first sheet button opens the rename dialog, filled with the current name.
		sheet(d, R.id.bottom_sheet_btn1);
		assertEquals("Old name", renameInput().getText().toString());
		rename("New name");
		waitForToast(str(R.string.actionsucceed));
		assertEquals("New name", text(d, R.id.actionbar_title));
		assertEquals("New name", info(pid, "projectName"));
		// Menu.FIRST on the long-pressed row is rename as well.
		menu(d, 0, Menu.FIRST);
		rename("Newer");
		// The title changes only after the server replies, so the test waits for it.
		waitFor(() -> "Newer".equals(text(d, R.id.actionbar_title)));
		assertEquals("Newer", info(pid, "projectName"));
	}

	/** The owner deletes a project; a member exits one. */
	@Test
	public void deleteProjectAsOwnerAndExitAsMember() throws Exception {
		String solo = project(ot, "Solo", partner, null, "Price"), shared = project(ot, "Shared", partner, null, "Price");
		join(pt, partner);
		ProjectDetailsActivity d = open(owner, solo);
		sheet(d, R.id.bottom_sheet_btn3);
		assertEquals(str(R.string.confirmdelete), dialog().getTitleView().getText().toString());
		tap(dialog().getActionButton(DialogAction.POSITIVE));
		waitForToast(str(R.string.deletePersonslProjectSucess));
		assertTrue(d.isFinishing());
		// Only "Shared" is left in the owner's list.
		assertEquals(1, count(ot));
		ProjectDetailsActivity m = open(partner, shared);
		click(m, R.id.actionbar_right_img);
		// For a member the third sheet button reads exit instead of delete.
		assertEquals(str(R.string.exitProject), tv(sheet(), R.id.bottom_sheet_btn3));
		tap(sheet().findViewById(R.id.bottom_sheet_btn3));
		waitFor(m::isFinishing);
		// After exiting, the partner has no projects.
		assertEquals(0, count(pt));
	}

	/** The owner changes the supervisor. */
	@Test
	public void changeSupervisor() throws Exception {
		String pid = project(ot, "Deal", partner, "sue@test.example", "Price");
		ProjectDetailsActivity d = open(owner, pid);
		click(d, R.id.project_detail_edit_Supervisor_layout);
		Activity c = next(d, ChangeResponsiveActivity.class);
		type(c, R.id.changeResponsiveName_Input, "Sam Lee");
		type(c, R.id.changeResponsiveEmail_Input, "sam@test.example");
		ok(c);
		waitForToast(str(R.string.changeSuc));
		assertTrue(c.isFinishing());
		// The name and email are joined so that one assertion checks both stored fields.
		assertEquals("Sam Lee sam@test.example", info(pid, "supervisorName") + " " + info(pid, "supervisorEmail"));
	}

	/** A typed and a picked pinpoint are added; a stored one is a duplicate. */
	@Test
	public void addPinpoints() throws Exception {
		String pid = project(ot, "Deal", partner, null, "Price");
		ProjectDetailsActivity d = open(owner, pid);
		// AddPoint checks for duplicates against the pinpoints stored in the local database, so
		// the test waits until that list holds them.
		waitFor(() -> !new DatabaseService(d).getPinPointListData(pid).isEmpty());
		click(d, R.id.project_detail_addPinPoint);
		Activity a = next(d, AddPointActivity.class);
		// "price" is refused as the same point as "Price", so the comparison ignores case.
		addPoints(a, "price");
		assertEquals(str(R.string.samepoint), toast());
		addPoints(a, "Deposit");
		pickMark(a, 1);
		ok(a);
		waitForToast(str(R.string.ProjectDetail));
		assertEquals(pid, shadowOf(a).getNextStartedActivity().getStringExtra("projectId"));
		assertTrue(a.isFinishing());
		// There are 3 pinpoints: Price, the typed Deposit and the picked mark.
		assertEquals(3, details(ot, pid).getJSONArray("pinpointList").length());
	}

	/** The owner deletes a pinpoint from its menu. */
	@Test
	public void deletePinpointFromContextMenu() throws Exception {
		String pid = project(ot, "Deal", partner, null, "Price", "Date");
		ProjectDetailsActivity d = open(owner, pid);
		// Menu.FIRST + 1 on row 1 is delete, aimed at "Date".
		menu(d, 1, Menu.FIRST + 1);
		assertEquals(str(R.string.confirmdelete), dialog().getContentView().getText().toString());
		tap(dialog().getActionButton(DialogAction.POSITIVE));
		waitFor(() -> !post("pinpoint/getPinPointList", "userToken", ot, "projectId", pid).contains("Date"));
		assertEquals(1, details(ot, pid).getJSONArray("pinpointList").length());
	}

	/** Menus by role; a joined partner stops deletion (3); inputs checked; a partner is refused (8). */
	@Test
	public void menusAndInputsFollowRoleAndRules() throws Exception {
		String sup = registerEmail(PW);
		String pid = project(ot, "Deal", partner, sup, "Price");
		join(pt, partner);
		join(token(sup), sup);
		ProjectDetailsActivity d = open(owner, pid);
		// The owner's pinpoint menu has 2 items.
		assertEquals(2, menuSize(d));
		sheet(d, R.id.bottom_sheet_btn3);
		tap(dialog().getActionButton(DialogAction.POSITIVE));
		// With the partner joined, the delete is refused with contactDelete, and the screen stays
		// open.
		waitFor(() -> str(R.string.contactDelete).equals(dialog().getContentView().getText().toString()));
		assertFalse(d.isFinishing());
		sheet(d, R.id.bottom_sheet_btn1);
		// A blank name gives contextIsEmpty; eleven repeats of one CJK character give MaxChar20;
		// in both cases the dialog stays open with the error on the input.
		for (String[] c : new String[][]{{" ", str(R.string.contextIsEmpty)}, {"名".repeat(11), str(R.string.MaxChar20)}}) {
			rename(c[0]);
			assertEquals(c[1], String.valueOf(renameInput().getError()));
			assertTrue(dialog().isShowing());
		}
		// The supervisor gets no menu items and the partner gets 1.
		assertEquals(0, menuSize(open(sup, pid)));
		assertEquals(1, menuSize(open(partner, pid)));
		// The last open logged in the partner, so this supervisor change runs as the partner.
		Activity c = open(ChangeResponsiveActivity.class, intent("projectId", pid));
		// A "#" in the name and an email with no domain fail local checks; valid input reaches the
		// server, which refuses the partner with NotAuthorized.
		for (String[] k : new String[][]{{"Sam#", "a@b.cn", str(R.string.ResponsiveNameEmpty)},
				{"Sam", "sam@", str(R.string.ResponsiveEmailFormatError)}, {"Sam", "sam@b.cn", str(R.string.NotAuthorized)}}) {
			type(c, R.id.changeResponsiveName_Input, k[0]);
			type(c, R.id.changeResponsiveEmail_Input, k[1]);
			ok(c);
			waitForToast(k[2]);
		}
		// None of the attempts changed the name or the supervisor.
		assertEquals("Deal Sue", info(pid, "projectName") + " " + info(pid, "supervisorName"));
	}

	/** The stand-in's limits (side 8, total 9, supervisor 5); 7 rows at most; a refused mark list hides the loading view. */
	@Test
	public void addPinpointLimits() throws Exception {
		String sup = registerEmail(PW);
		// Seven pinpoints already exist, so every add below pushes the total past the server's
		// limits.
		String pid = project(ot, "Deal", partner, sup, "A1", "A2", "A3", "A4", "A5", "A6", "A7");
		join(pt, partner);
		join(token(sup), sup);
		loginAs(owner, PW);
		Activity a = add(pid, "1", "B1", "B2", "B3", "B4");
		waitForToast("单方创建要点不能超过10条");
		loginAs(partner, PW);
		add(pid, "2", "C1", "C2", "C3", "C4");
		waitForToast("沟通要点总数不能超过10条");
		loginAs(sup, PW);
		add(pid, "1", "D1");
		waitForToast("权限不足");
		// All three refusals left the count at 7.
		assertEquals(7, details(ot, pid).getJSONArray("pinpointList").length());
		// The open AddPoint screen already holds B1 to B4, so four more exceed the local cap of 7.
		addPoints(a, "E1", "E2", "E3", "E4");
		assertEquals(str(R.string.noMore7), toast());
		// What the client never sends still maps to its message.
		for (String m : new String[]{"2至少添加一条沟通要点", "3沟通要点不能为空", "4沟通要点含特殊字符", "6单次创建沟通要点不能超过7条", "7沟通要点已创建"}) {
			((RequestHandler) a).RequestSuccess("{\"status\":\"" + m.charAt(0) + "\"}", 16);
			// The first character of each string is the status sent to RequestSuccess with type
			// 16, and the rest is the toast it must show.
			assertEquals(m.substring(1), toast());
		}
		marksRefusedHideLoading(a);
	}

	/** Logs in, saves the list as the list does, opens the details as a row does. */
	static ProjectDetailsActivity open(String account, String pid) throws Exception {
		// Saving the list first gives the details screen its stored project, as a tap on a list
		// row would.
		loginAs(account, PW);
		saveList();
		ProjectDetailsActivity d = open(ProjectDetailsActivity.class, intent("projectId", pid));
		RecyclerView pins = d.findViewById(R.id.project_details_pinpoints_ls);
		// The pinpoint rows are bound after the reply, and the menu helpers need them.
		waitFor(() -> pins.getChildCount() > 0);
		return d;
	}

	static Activity add(String pid, String side, String... points) {
		// side becomes MemberBelong, "1" or "2", telling which side the points are added for.
		Activity a = open(AddPointActivity.class, intent("projectId", pid, "MemberBelong", side));
		addPoints(a, points);
		ok(a);
		return a;
	}

	static void sheet(Activity d, int button) {
		click(d, R.id.actionbar_right_img);
		// The sheet is the latest dialog, so a button is found in its window.
		tap(sheet().findViewById(button));
	}

	static View sheet() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Long-presses a pinpoint (which records its position) and chooses the menu item. */
	static void menu(ProjectDetailsActivity d, int row, int item) {
		RecyclerView pins = d.findViewById(R.id.project_details_pinpoints_ls);
		assertTrue(pins.getChildAt(row).performLongClick());
		// The long press records the row; the chosen item is then passed straight to
		// onContextItemSelected.
		d.onContextItemSelected(new RoboMenuItem(item));
	}

	static int menuSize(ProjectDetailsActivity d) {
		// Row 0 fills a menu that is never shown, so the item count reflects the logged-in user's
		// role.
		ContextMenuBuilder menu = new ContextMenuBuilder(d);
		((RecyclerView) d.findViewById(R.id.project_details_pinpoints_ls)).getChildAt(0).createContextMenu(menu);
		return menu.size();
	}

	static EditText renameInput() {
		return dialog().getCustomView().findViewById(R.id.dialog_renameInput_ed);
	}

	static void rename(String name) {
		renameInput().setText(name);
		tap(dialog().getActionButton(DialogAction.POSITIVE));
	}

	static int count(String tok) throws Exception {
		// The number of projects in the token owner's list, read from appProjectList.
		return json(post("project/list", "userToken", tok)).getJSONObject("result").getJSONArray("appProjectList").length();
	}

	String info(String pid, String key) throws Exception {
		// Reads a project field as the owner sees it, whoever is logged in.
		return details(ot, pid).getJSONObject("projectInfo").getString(key);
	}
}
