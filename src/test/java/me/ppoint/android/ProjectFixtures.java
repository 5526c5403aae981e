/*
 * Test helpers shared by the project tests: static methods that build server state by posting form
 * fields (create a project, accept its invite, agree terms on a pinpoint, read pinpoint details),
 * and methods that drive or read an open screen. The server helpers chain together. project
 * returns the id that details and pin need, and pin returns the id that agree needs. join asks the
 * api field for the invite code sent to an email, so it must run after the project that invites
 * that email. Screen helpers idle the main looper after a click, so later reads see what the click
 * posted.
 */
package me.ppoint.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.db.DatabaseService;
import me.ppoint.android.net.response.ProjectListResponseVO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Projects made through the stand-in's HTTP API, and screen helpers, for the project tests. */
public abstract class ProjectFixtures extends AppTestBase {

	static JSONObject json(String reply) throws Exception {
		return new JSONObject(reply);
	}

	/** A project inviting partner, of ACME with supervisor Sue if supervisor is not null; returns its id. */
	static String project(String tok, String name, String partner, String supervisor, String... pins) throws Exception {
		// c selects the company form: projectType "1" with company and supervisor fields filled.
		// With a null supervisor every company field is sent empty and projectType is "0".
		boolean c = supervisor != null;
		List<String> f = new ArrayList<>(Arrays.asList("userToken", tok, "projectName", name, "clientType", "1",
				"projectType", c ? "1" : "0", "companyName", c ? "ACME" : "", "supervisorName", c ? "Sue" : "",
				"supervisorEmail", c ? supervisor : "", "inviteEmail", partner, "privateMsg", "", "languageSetting", "en"));
		// Each pinpoint is sent as a repeated "pinpoints[]" key, so their order is kept; for
		// example, pins "Price" and "Date" add four entries to f.
		for (String p : pins) {
			f.addAll(Arrays.asList("pinpoints[]", p));
		}
		// The reply's "result" holds the new project id; a reply without it makes getString throw
		// a JSONException, failing the test here.
		return json(post("project/addNewProject", f.toArray(new String[0]))).getString("result");
	}

	/** The invitee accepts the latest invitation sent to its email. */
	static void join(String tok, String email) {
		post("project/acceptInviter", "userToken", tok, "projectInviteCode", api.inviteCode(email));
	}

	static JSONObject details(String tok, String pid) throws Exception {
		return json(post("pinpoint/getPinPointList", "userToken", tok, "projectId", pid)).getJSONObject("result");
	}

	static String pin(String tok, String pid, int i) throws Exception {
		// Index i follows the order of the reply's pinpointList; an index past its end throws a
		// JSONException.
		return details(tok, pid).getJSONArray("pinpointList").getJSONObject(i).getString("pinpointId");
	}

	/** One side proposes terms on the pinpoint and the other accepts them (status "1"). */
	static void agree(String proposer, String accepter, String pin) throws Exception {
		// isConfirm "1" sends the message as proposed terms; its returned chatId is what
		// acceptCondition then confirms.
		String chat = json(post("chat/send", "userToken", proposer, "ppId", pin, "message", "ok?", "isConfirm", "1"))
				.getJSONObject("result").getString("chatId");
		post("chat/acceptCondition", "userToken", accepter, "ppId", pin, "confirmChatId", chat);
	}

	/** Saves the user's projects to the local DB as the list does (the details read the role there). */
	static void saveList() throws Exception {
		// Uses the token stored in UserToken, not a passed one, so call it after loginAs for the
		// user whose list is wanted.
		new DatabaseService(RuntimeEnvironment.getApplication()).saveProjectListData(JsonParseUtil.BaseJsonParse(
				post("project/list", "userToken", UserToken.getToken()), ProjectListResponseVO.class));
	}

	static Intent intent(String... kv) {
		Intent i = new Intent();
		// Reads key/value pairs; an odd count throws ArrayIndexOutOfBoundsException on the last
		// key.
		for (int k = 0; k < kv.length; k += 2) {
			i.putExtra(kv[k], kv[k + 1]);
		}
		return i;
	}

	static void ok(Activity a) {
		click(a, R.id.actionbar_right_text);
	}

	static void addPoints(Activity a, String... points) {
		for (String p : points) {
			type(a, R.id.commu_point, p);
			click(a, R.id.im_point);
		}
	}

	static void pickMark(Activity a, int i) {
		ViewGroup flow = a.findViewById(R.id.flow);
		// The mark chips arrive with a network reply, so wait until child i exists before tapping
		// it.
		waitFor(() -> flow.getChildCount() > i);
		tap(flow.getChildAt(i).findViewById(R.id.marks));
	}

	static MaterialDialog dialog() {
		// Null when no dialog has been shown; the cast fails if the latest dialog is not a
		// MaterialDialog.
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}

	static String tv(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String texts(Activity a, int... ids) {
		List<String> l = new ArrayList<>();
		for (int id : ids) {
			l.add(text(a, id));
		}
		// Two fields reading "A" and "B" give "A|B", so one assertEquals checks several views at
		// once.
		return String.join("|", l);
	}

	static void tap(View v) {
		// Fails when the view has no click listener; idling then runs whatever the click posted
		// before the next check.
		assertTrue(v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A mark list refused (status "0") hides the loading view the screen shows until the marks come. */
	static void marksRefusedHideLoading(Activity a) {
		me.ppoint.android.widget.LoadingDialog loading = a.findViewById(R.id.loadingView);
		// The view is shown first, so the GONE check below proves that the refusal hid it.
		loading.showLoadUi(true);
		((me.ppoint.android.net.RequestHandler) a).RequestSuccess("{\"status\":\"0\"}", 19);
		org.junit.Assert.assertEquals(View.GONE, loading.getVisibility());
	}

	/** The latest toast, once ToastUtil's post has run. */
	static String toast() {
		// The toast is posted rather than shown at once, so without idling the previous toast
		// would be read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}
}
