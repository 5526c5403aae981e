/*
 * Drives PinPointChatActivity and related screens under Robolectric against a real prosody server
 * and the app's HTTP API, with two freshly registered users a and b who share one project and one
 * pinpoint. startProsody brings the XMPP server up once for the class, project creates the
 * accounts and the project before each test, and close releases every activity controller, extra
 * XMPP connection and MyConnect's connection afterwards. Peer plays the other member: it stores
 * messages through chat/send and broadcasts them in the pinpoint's MUC room. Relay sits between
 * the app and prosody so that reconnectRejoinsRoom can sever the socket. JUnit builds a new
 * instance for each test, so screens and xmpps start empty and hold only what close must release.
 */
package me.ppoint.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import me.ppoint.android.activity.MainActivity;
import me.ppoint.android.activity.PinPointChatActivity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.PLog;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.im.MyConnect;
import me.ppoint.android.im.MyXmppConnectionListener;
import me.ppoint.android.services.NotificationServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pinpoint chat, deals, rename and exit, deletion, notifications and the reconnect, with two real users on prosody (stubs/prosody). */
public class ChatTest extends AppTestBase {
	/**
	 * Account emails of the two members, plus the project and pinpoint ids, all set by project
	 * before each test.
	 */
	String a, b, projectId, pinId;
	/**
	 * Every activity controller a test builds, so that close can pause, stop and destroy each one.
	 */
	final List<ActivityController<?>> screens = new ArrayList<>();
	/**
	 * Smack connections opened by xmpp, which close disconnects.
	 */
	final List<XMPPConnection> xmpps = new ArrayList<>();

	/** Starts prosody with stubs/prosody/start.sh unless something listens on 5222; stops it when the JVM exits. */
	@BeforeClass
	public static void startProsody() throws Exception {
		// A successful connect to the standard XMPP client port means a server is already up, so
		// nothing is started and no stop hook is added; try-with-resources closes the probe
		// socket.
		try (Socket s = new Socket("127.0.0.1", 5222)) {
			return;
		} catch (IOException notRunning) {
			// With output discarded no pipe has to be drained, and a nonzero exit status fails the
			// class before any test runs.
			Process p = new ProcessBuilder("bash", "stubs/prosody/start.sh").redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			assertEquals(0, p.waitFor());
			// Stopping from a shutdown hook keeps the server up for the rest of the JVM's life,
			// including later test classes, and only a server that this method started is stopped.
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					new ProcessBuilder("bash", "stubs/prosody/stop.sh").start().waitFor();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}));
		}
	}

	/** a (owner, side 1) and b (partner, side 2, who accepted the invitation) share a project with the pinpoint "Price". */
	@Before
	public void project() throws Exception {
		a = registerEmail(PW);
		b = registerEmail(PW);
		// Project type 0 invites b and has the single pinpoint Price; the reply's result field is
		// the new project's id.
		projectId = new JSONObject(post("project/addNewProject", "userToken", token(a), "projectName", "Deal", "projectType", "0",
				"inviteEmail", b, "pinpoints[]", "Price")).getString("result");
		// b accepts with the invite code issued to b, which makes b a member of the other side.
		post("project/acceptInviter", "userToken", token(b), "projectInviteCode", api.inviteCode(b));
		pinId = pin(a).getString("pinpointId");
	}

	@After
	public void close() {
		// The listener's reconnect executor is static, so shutting it down keeps pending reconnect
		// tasks from running into the next test; a new one-thread pool replaces it because a
		// shut-down executor refuses new tasks.
		MyXmppConnectionListener.scheduledExecutorService.shutdownNow();
		MyXmppConnectionListener.scheduledExecutorService = Executors.newScheduledThreadPool(1);
		// Activities go through pause, stop and destroy before the XMPP connections close below.
		for (ActivityController<?> c : screens) c.pause().stop().destroy();
		for (XMPPConnection c : xmpps) c.disconnect();
		// MyConnect is a singleton, so without this its connection would stay logged in for the
		// next test.
		MyConnect.getInstance().closeConnection();
		// reconnectRejoinsRoom points the port at the relay, so it is set back to prosody's port.
		MyConnect.port = 5222;
	}

	/** History, sending (stored and broadcast), a live message from the other member, older pages. */
	@Test
	public void pinpointChat() throws Exception {
		// b joins the room before a's screen opens, so the twelve older messages are stored and
		// broadcast before the app loads history.
		Peer peer = new Peer(b);
		for (int i = 1; i <= 12; i++) peer.say("old " + i, "0");
		appAs(a);
		PinPointChatActivity chat = openChat("2");
		// The first page holds the ten newest of twelve, oldest first: 12 - 10 + 1 makes row 0
		// "old 3".
		waitFor(() -> rows(chat).size() == 10);
		assertEquals("old 3", rows(chat).get(0));
		// onRefresh fetches the older page, as a pull-to-refresh would; only two remain, so the
		// list grows to 12 with "old 1" on top.
		chat.onRefresh();
		waitFor(() -> rows(chat).size() == 12);
		assertEquals("old 1", rows(chat).get(0));
		// A third fetch finds nothing older and only shows the toast.
		chat.onRefresh();
		waitForToast(chat.getString(R.string.noMoreMessage));

		// The screen must be in the room, otherwise its broadcast below could not reach the peer.
		joined(peer);
		type(chat, R.id.pinpoint_chat_input_ed, "Hello B");
		click(chat, R.id.pinpoint_chat_send_btn);
		// The room body starts with the text and "__", the same field layout that Peer.say builds,
		// and the input field is emptied after the send.
		waitFor(() -> peer.got("Hello B__"));
		assertEquals("", text(chat, R.id.pinpoint_chat_input_ed));
		// The message was also stored on the server, which is read back here with b's token.
		assertTrue(post("chat/index", "userToken", peer.token, "ppId", pinId).contains("\"chatContent\":\"Hello B\""));
		peer.say("Hi A", "0");
		Thread.sleep(1000); // it arrives while the main thread is busy, which then lays the list out
		((ListView) chat.findViewById(R.id.pinpoint_chat_talkList)).layout(0, 0, 480, 800);
		waitFor(() -> rows(chat).contains("Hi A"));
		// The twelve history rows take indices 0 to 11, so a's own message sits at 12 and the live
		// "Hi A" comes after it.
		assertEquals("Hello B", rows(chat).get(12));
	}

	/** A proposal from the deal dialog; the other side's proposal rejected, then accepted, then accepted again. */
	@Test
	public void proposeAndAnswer() throws Exception {
		Peer peer = new Peer(b);
		appAs(a);
		PinPointChatActivity chat = openChat("2");
		joined(peer);
		// While no agreement exists, the deal button opens a dialog titled finalize.
		MaterialDialog deal = dealDialog(chat);
		assertEquals(chat.getString(R.string.finalize), deal.getTitleView().getText().toString());
		((TextView) deal.getCustomView().findViewById(R.id.dialog_dealInput)).setText("Price 100");
		deal.getActionButton(DialogAction.POSITIVE).performClick();
		// In Peer.say's layout the last two fields are isConfirm and messageBelong, so a proposal
		// from the app ends with two fields of 1.
		waitFor(() -> peer.got("Price 100__") && peer.last().endsWith("__1__1"));

		// isConfirm "1" makes b's message a proposal, which the list shows with a prefix and with
		// accept and reject buttons.
		peer.say("Price 90", "1");
		waitFor(() -> rows(chat).contains("提议:Price 90"));
		// row draws a new view from the adapter, so its buttons act through the adapter's
		// listeners with no layout pass.
		View row = row(chat, rows(chat).indexOf("提议:Price 90"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_acceptmessage_selectLayout).getVisibility());
		row.findViewById(R.id.item_acceptmessage_reject).performClick();
		// Rejecting broadcasts rejectMessage formatted with a and b, followed by the proposal's
		// text.
		waitFor(() -> peer.got(String.format(chat.getString(R.string.rejectMessage), a, b) + "Price 90__"));

		// After the rejection the same row's accept still works: it broadcasts the proposal's text
		// ending in "__accept", and the server sets the pinpoint's status to 1.
		row.findViewById(R.id.item_acceptmessage_accept).performClick();
		waitFor(() -> peer.last().endsWith("__accept"));
		assertTrue(peer.last().startsWith("Price 90__"));
		assertEquals("1", pin(b).getString("status"));
		// Each poll clicks the deal button again and opens a new dialog; once accepted, its title
		// becomes refuse.
		waitFor(() -> dealDialog(chat).getTitleView().getText().toString().equals(chat.getString(R.string.refuse)));
		// Accepting a proposal that was already accepted is refused with a toast.
		row.findViewById(R.id.item_acceptmessage_accept).performClick();
		waitForToast(chat.getString(R.string.repeatConfirmTips));
	}

	/** The owner renames the pinpoint from the chat's bottom sheet; a member exits it. */
	@Test
	public void renameAndExitPinpoint() throws Exception {
		// Unlike appAs, no AutoLogin runs, so the chat never joins its room; rename and exit go
		// only through the HTTP API.
		loginAs(a, PW);
		PinPointChatActivity chat = openChat("2");
		// For the owner, bottom_sheet_btn1 opens the rename dialog.
		MaterialDialog rename = (MaterialDialog) sheetButton(chat, R.id.bottom_sheet_btn1);
		((TextView) rename.getCustomView().findViewById(R.id.dialog_renameInput_ed)).setText("Delivery");
		rename.getActionButton(DialogAction.POSITIVE).performClick();
		waitForToast(chat.getString(R.string.changeSuc));
		// A successful rename updates both the action bar and the pinpoint name on the server.
		assertEquals("Delivery", text(chat, R.id.actionbar_title));
		assertEquals("Delivery", pin(a).getString("pinpointName"));

		loginAs(b, PW);
		// With teamStatus "3" the sheet's third button exits the pinpoint without the confirm
		// dialog that deletePinpoint meets under "2".
		PinPointChatActivity member = openChat("3");
		// pin(a) reads the member list as the owner sees it, which still holds b before the exit.
		assertTrue(pin(a).getString("memberStr").contains(b));
		sheetButton(member, R.id.bottom_sheet_btn3);
		// The screen finishes once the exit is done.
		waitFor(member::isFinishing);
		assertFalse(pin(a).getString("memberStr").contains(b));
	}

	/** The owner deletes the pinpoint from the bottom sheet after confirming; the chat closes. */
	@Test
	public void deletePinpoint() throws Exception {
		loginAs(a, PW);
		PinPointChatActivity chat = openChat("2");
		MaterialDialog confirm = (MaterialDialog) sheetButton(chat, R.id.bottom_sheet_btn3);
		// The delete request goes out only after the positive button is clicked.
		confirm.getActionButton(DialogAction.POSITIVE).performClick();
		waitForToast(chat.getString(R.string.actionsucceed));
		assertTrue(chat.isFinishing());
		// pin returns null when the list reply has no result field, which is the reply once the
		// pinpoint is gone.
		assertEquals(null, pin(a));
	}

	/** After the XMPP connection breaks (twice), MyXmppConnectionListener logs in again and the open chat rejoins its room. */
	@Test
	public void reconnectRejoinsRoom() throws Exception {
		// The relay must listen before MyConnect.port points at it, and the port must be set
		// before appAs connects.
		Relay relay = new Relay();
		MyConnect.port = relay.server.getLocalPort();
		appAs(a);
		// Peer connects straight to prosody and not through the relay, so a cut affects only the
		// app.
		Peer peer = new Peer(b);
		PinPointChatActivity chat = openChat("2");
		joined(peer);
		// Closing both sockets of every relayed pair ends the app's stream with an error; the
		// listener then connects again through the relay, which raises accepted to 2.
		relay.cut();
		waitFor(() -> relay.accepted == 2 && MyConnect.getIsLogin());
		joined(peer);
		// After this direct call the next cut must still lead to a third accept and a rejoin.
		new MyXmppConnectionListener().reconnectionSuccessful(); // as Smack's own reconnection reports it
		relay.cut();
		waitFor(() -> relay.accepted == 3 && MyConnect.getIsLogin());
		joined(peer);
		// A live message reaching the list shows that the screen rejoined and is listening.
		peer.say("Still there?", "0");
		waitFor(() -> rows(chat).contains("Still there?"));
	}

	/**
	 * The main screen starts NotificationServices, which logs what "admin" sends the user, also when it
	 * asked for the chat before the XMPP login ended (LoginActivity and MainActivity log in on threads of their own).
	 */
	@Test
	public void notificationFromAdmin() throws Exception {
		PLog.DEBUG = true; // the service logs through PLog, which logs only in debug builds
		// admin is created if it is missing; an account made by an earlier run is reused.
		XMPPConnection admin = xmpp("admin", "admin", true);
		loginAs(a, PW);
		// setup on MainActivity only records the service start, so the service is built by hand
		// from that recorded intent.
		screens.add(Robolectric.buildActivity(MainActivity.class).setup());
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotificationServices.class.getName(), start.getComponent().getClassName());
		ServiceController<NotificationServices> service = Robolectric.buildService(NotificationServices.class, start).create().startCommand(0, 1);
		// Waits for the service's own log line, before any XMPP login has happened.
		waitFor(() -> logged("openfire logined"));
		Thread.sleep(200); // the service's thread asks for the chat while the XMPP login has not yet run
		// AutoLogin runs only now, after the service has already asked for its chat; this order is
		// the case under test.
		MyConnect.getInstance().AutoLogin(UserToken.getOpenFireUserName(), UserToken.getOpenFirePassword());
		// Node escaping turns a's email into a valid JID local part, the same form that xmpp logs
		// in with.
		Message note = new Message(StringUtils.escapeNode(a) + "@localhost", Message.Type.chat);
		note.setBody("Meeting at 10");
		admin.sendPacket(note);
		// The service logs the body of admin's chat message under the PinPoint tag.
		waitFor(() -> logged("Meeting at 10"));
		service.destroy();
	}

	/** Refused input: empty or too long messages and proposals, bad names; the stand-in's refusals. */
	@Test
	public void chatRefusals() throws Exception {
		loginAs(a, PW);
		PinPointChatActivity chat = openChat("2");
		// An empty input is refused before any request goes out.
		click(chat, R.id.pinpoint_chat_send_btn);
		waitForToast(chat.getString(R.string.contextIsEmpty));
		// The text is 260 characters long, the last one CJK; the send is refused and nothing
		// reaches the server, as the empty chat/index list below shows.
		type(chat, R.id.pinpoint_chat_input_ed, "x".repeat(259) + "长");
		click(chat, R.id.pinpoint_chat_send_btn);
		waitForToast(chat.getString(R.string.MaxChar50));
		MaterialDialog deal = dealDialog(chat);
		((TextView) deal.getCustomView().findViewById(R.id.dialog_dealInput)).setText("x".repeat(261));
		deal.getActionButton(DialogAction.POSITIVE).performClick();
		waitForToast(chat.getString(R.string.MaxChar260));
		// None of the refused sends stored anything.
		assertTrue(post("chat/index", "userToken", token(a), "ppId", pinId).contains("\"chatList\":[]"));

		MaterialDialog rename = (MaterialDialog) sheetButton(chat, R.id.bottom_sheet_btn1);
		TextView name = rename.getCustomView().findViewById(R.id.dialog_renameInput_ed);
		// 21 characters fail in the dialog itself: the field shows the error and no request is
		// made.
		name.setText("x".repeat(21));
		rename.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(chat.getString(R.string.MaxChar20), String.valueOf(name.getError()));
		// Angle brackets pass the length check, but the rename is refused with the
		// ChangePinPointNameError toast.
		name.setText("<Price>");
		rename.getActionButton(DialogAction.POSITIVE).performClick();
		waitForToast(chat.getString(R.string.ChangePinPointNameError));

		// b proposes and a accepts through the API, so the pinpoint's status becomes 1 without the
		// screen taking part.
		String proposal = new JSONObject(post("chat/send", "userToken", token(b), "ppId", pinId, "isConfirm", "1", "message", "90"))
				.getJSONObject("result").getString("chatId");
		post("chat/acceptCondition", "userToken", token(a), "ppId", pinId, "confirmChatId", proposal);
		((MaterialDialog) sheetButton(chat, R.id.bottom_sheet_btn3)).getActionButton(DialogAction.POSITIVE).performClick();
		waitForToast(chat.getString(R.string.DeleteProjectError));
		assertEquals("1", pin(a).getString("status"));

		type(chat, R.id.pinpoint_chat_input_ed, "Saved"); // stored, but this chat never joined its room (no XMPP login)
		click(chat, R.id.pinpoint_chat_send_btn);
		waitForToast(chat.getString(R.string.NetworkUnstable));
	}

	// ---- helpers

	static JSONObject login(String account) throws Exception {
		// Logs in over HTTP with client type 1 and an empty IMEI, and returns the userClientToken
		// object that holds userToken and userId.
		return new JSONObject(post("login", "username", account, "password", PW, "clientType", "1", "clientImei", ""))
				.getJSONObject("result").getJSONObject("userClientToken");
	}

	static boolean logged(String text) {
		// Compares whole log messages under the PinPoint tag, not substrings.
		return ShadowLog.getLogsForTag("PinPoint").stream().anyMatch(l -> text.equals(l.msg));
	}

	/** The project's first pinpoint as the stand-in lists it to account, or null when it has none. */
	JSONObject pin(String account) throws Exception {
		JSONObject r = new JSONObject(post("pinpoint/getPinPointList", "userToken", token(account), "projectId", projectId));
		// Only index 0 is read; the project here has one pinpoint.
		return r.has("result") ? r.getJSONObject("result").getJSONArray("pinpointList").getJSONObject(0) : null;
	}

	/** Signs the app in as LoginActivity does: the user stored, then MyConnect's AutoLogin. */
	static void appAs(String account) throws Exception {
		loginAs(account, PW);
		MyConnect.getInstance().AutoLogin(UserToken.getOpenFireUserName(), UserToken.getOpenFirePassword());
		// AutoLogin must have logged in by the time it returns, or the assert fails.
		assertTrue(MyConnect.getIsLogin());
	}

	/** The chat with the extras ProjectDetailsActivity's onItemClick passes. */
	PinPointChatActivity openChat(String teamStatus) {
		// roomStatus is always "0", and the name passed is "Price", even after a rename.
		Intent i = new Intent().putExtra("projectId", projectId).putExtra("roomStatus", "0").putExtra("teamStatus", teamStatus)
				.putExtra("pinpointId", pinId).putExtra("PinPointName", "Price");
		ActivityController<PinPointChatActivity> c = Robolectric.buildActivity(PinPointChatActivity.class, i).setup();
		screens.add(c);
		waitFor(() -> true);
		return c.get();
	}

	/** Waits until the screen is in the room and listens (JoinChat adds its listener a second after joining). */
	static void joined(Peer peer) throws InterruptedException {
		// Two occupants means the screen has joined next to the peer; the 1.5 s sleep leaves half
		// a second of margin over the listener's delay.
		waitFor(() -> peer.room.getOccupantsCount() == 2);
		Thread.sleep(1500);
	}

	static MaterialDialog dealDialog(Activity chat) {
		// Each call clicks the deal button again and returns the newest dialog, so every poll
		// opens one more dialog.
		click(chat, R.id.pinpoint_chat_deal_btn);
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}

	/** Opens the action bar's bottom sheet, clicks one of its buttons and returns the dialog that is then on top. */
	static Dialog sheetButton(Activity chat, int id) {
		click(chat, R.id.actionbar_right_img);
		// The click must be handled or the assert fails; the latest dialog is then the one the
		// button opened, or still the sheet if it opened none.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
		waitFor(() -> true);
		return ShadowDialog.getLatestDialog();
	}

	/** Row i of the chat list as its adapter draws it. */
	static View row(Activity chat, int i) {
		ListView list = chat.findViewById(R.id.pinpoint_chat_talkList);
		// A null convertView makes the adapter inflate a new row on each call, so no recycled view
		// carries state from another row.
		return list.getAdapter().getView(i, null, list);
	}

	/** The text of each row of the chat list. */
	static List<String> rows(Activity chat) {
		List<String> out = new ArrayList<>();
		// The count is read again on each pass, so rows added during the loop are included.
		for (int i = 0; i < ((ListView) chat.findViewById(R.id.pinpoint_chat_talkList)).getAdapter().getCount(); i++) {
			View row = row(chat, i);
			// A row adds the text of whichever of the three message layouts it uses and nothing if
			// it has none, so an index in the result can differ from the row's index.
			for (int id : new int[]{R.id.item_message_content, R.id.item_acceptmessage_content, R.id.item_message_dialog_content}) {
				if (row.findViewById(id) != null) out.add(((TextView) row.findViewById(id)).getText().toString());
			}
		}
		return out;
	}

	/** A plain Smack connection logged in as user (its account made first if create). */
	XMPPConnection xmpp(String user, String password, boolean create) throws XMPPException {
		// Connects straight to prosody on 5222 with TLS off, under the localhost XMPP domain, so
		// MyConnect.port and the relay play no part.
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection c = new XMPPConnection(config);
		// Recorded before connecting, so close disconnects it even if connect or login throws.
		xmpps.add(c);
		c.connect();
		try {
			if (create) new AccountManager(c).createAccount(user, password);
		} catch (XMPPException taken) {
			// made by an earlier run on this prosody
		}
		// An email's @ cannot stand in a JID node, so the name is escaped for login.
		c.login(StringUtils.escapeNode(user), password);
		return c;
	}

	/** The other member with the pinpoint open: an XMPP connection of their own in the pinpoint's room. */
	class Peer {
		/**
		 * token and id come from the HTTP login; both go into chat/send and into every broadcast
		 * body.
		 */
		final String account, token, id;
		final MultiUserChat room;
		/**
		 * Bodies of every room message, the peer's own included, in arrival order; copy-on-write
		 * lets the listener thread append while the test thread reads.
		 */
		final List<String> got = new CopyOnWriteArrayList<>();

		Peer(String account) throws Exception {
			JSONObject t = login(account);
			this.account = account;
			token = t.getString("userToken");
			id = t.getString("userId");
			// The XMPP password is the account followed by AppConfig.OldOpenfirePwdKEY, and the
			// room is named after the pinpoint id on conference.localhost.
			room = new MultiUserChat(xmpp(account, account + AppConfig.OldOpenfirePwdKEY, false), pinId + "@conference.localhost");
			// Added before join, so no message that arrives during the join is missed.
			room.addMessageListener(p -> got.add(((Message) p).getBody()));
			room.join(account);
		}

		/** Sends as the app does: stored by chat/send, then broadcast to the room. */
		void say(String text, String isConfirm) throws Exception {
			JSONObject r = new JSONObject(post("chat/send", "userToken", token, "ppId", pinId, "isConfirm", isConfirm, "message", text))
					.getJSONObject("result");
			// Fields joined by "__" in this order: text, msgTime, userHeadImg, account, id,
			// chatId, isConfirm, messageBelong; msgTime, userHeadImg, chatId and messageBelong
			// come from the chat/send reply.
			room.sendMessage(String.join("__", text, r.getString("msgTime"), r.getString("userHeadImg"), account, id,
					r.getString("chatId"), isConfirm, r.getString("messageBelong")));
		}

		boolean got(String prefix) {
			// A prefix match, so callers test the text together with its separator, such as "Hello
			// B__".
			return got.stream().anyMatch(m -> m.startsWith(prefix));
		}

		String last() {
			// Returns an empty string, not an exception, while nothing has arrived, so conditions
			// on last() can be polled from the start.
			return got.isEmpty() ? "" : got.get(got.size() - 1);
		}
	}

	/** A TCP relay to prosody whose connections can be cut, so that the app's XMPP connection closes on error. */
	static class Relay extends Thread {
		/**
		 * Port 0 picks a free port bound to loopback, with a backlog of 50, ServerSocket's
		 * default.
		 */
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		/**
		 * Both ends of every relayed pair, kept for cut.
		 */
		final List<Socket> open = new CopyOnWriteArrayList<>();
		/**
		 * Written only by the relay thread and polled by the test thread; volatile makes each new
		 * count visible there.
		 */
		volatile int accepted;

		Relay() throws IOException {
			// A daemon thread never keeps the JVM alive; server is a field initializer, so it is
			// already bound when the accept loop starts here.
			setDaemon(true);
			start();
		}

		@Override
		public void run() {
			try {
				while (true) {
					// Each accepted client gets its own upstream connection to prosody, so every
					// reconnect adds one to accepted.
					Socket in = server.accept(), out = new Socket("127.0.0.1", 5222);
					accepted++;
					open.add(in);
					open.add(out);
					// Two copy threads, one for each direction.
					pump(in, out);
					pump(out, in);
				}
			} catch (IOException e) {
				// closed
			}
		}

		void pump(Socket from, Socket to) {
			new Thread(() -> {
				try {
					// transferTo copies until end of stream; closing either socket ends it with an
					// exception, which is taken as the cut.
					from.getInputStream().transferTo(to.getOutputStream());
				} catch (IOException e) {
					// cut
				}
			}).start();
		}

		void cut() throws IOException {
			// Closing the sockets stops both pump threads, and clearing the list means a later cut
			// closes only newer connections; the server socket stays open so the app can connect
			// again.
			for (Socket s : open) s.close();
			open.clear();
		}
	}
}
