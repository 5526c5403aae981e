/*
 * Holds the app's single XMPP connection. login builds the connection on first use, connects and
 * authenticates, closeConnection tears it down, and the chat helpers work on whatever connection
 * is current. login, closeConnection and getFriendChat are synchronized on the instance, while
 * isLogin is a volatile static that other threads read without locking. A one-to-one chat
 * requested before login is remembered and opened by every successful login, including re-logins
 * driven by MyXmppConnectionListener.
 */
package me.ppoint.android.im;

import de.greenrobot.event.EventBus;

import me.ppoint.android.model.BaseEvent;
import me.ppoint.android.model.HandlerEventModel;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.RoomInfo;

/**
 * The XMPP connection (Smack 3.x). Chat rooms are "<pinpointId>@conference.<serviceName>".
 */
public class MyConnect {

	/** XMPP server settings. */
	public static String host = "127.0.0.1";
	public static int port = 5222;
	public static String serviceName = "localhost";

	private static MyConnect instance;
	/**
	 * Mirrors the result of the last login and is cleared by closeConnection. It is volatile so
	 * that MainActivity's background check sees updates made on other threads.
	 */
	private static volatile boolean isLogin = false;

	private XMPPConnection connection;
	private MyXmppConnectionListener listener;
	/** The chat of getFriendChat, opened again on each login's new connection. */
	private String friend;
	private MessageListener friendListener;

	private MyConnect() {
	}

	public static synchronized MyConnect getInstance() {
		if (instance == null) {
			instance = new MyConnect();
		}
		return instance;
	}

	public static boolean getIsLogin() {
		return isLogin;
	}

	/**
	 * Connects if needed and logs in; the account's node is escaped (XEP-0106) because it may be
	 * an email. Posts OpenFireLoginIn when logged in.
	 */
	public synchronized boolean login(String user, String pwd) throws XMPPException {
		// closeConnection nulls the field, so the next login builds a fresh configuration and
		// connection.
		if (connection == null) {
			ConnectionConfiguration config = new ConnectionConfiguration(host, port, serviceName);
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			config.setSASLAuthenticationEnabled(true);
			// MyXmppConnectionListener logs in again itself
			config.setReconnectionAllowed(false);
			// Registering PLAIN at index 0 puts it first among the SASL mechanisms Smack tries.
			SASLAuthentication.supportSASLMechanism("PLAIN", 0);
			connection = new XMPPConnection(config);
		}
		// Each step is skipped when already done, so calling login on a live, authenticated
		// connection only refreshes isLogin, reopens the remembered chat and posts the event
		// again.
		if (!connection.isConnected()) {
			connection.connect();
		}
		if (!connection.isAuthenticated()) {
			connection.login(StringUtils.escapeNode(user), pwd);
			// The listener is added once per connection; closeConnection clears it so that a new
			// connection gets its own.
			if (listener == null) {
				listener = new MyXmppConnectionListener();
				connection.addConnectionListener(listener);
			}
		}
		isLogin = connection.isAuthenticated();
		if (isLogin) {
			if (friend != null) {
				// Reopens the remembered chat on this connection, because chats from an earlier
				// connection do not carry over.
				connection.getChatManager().createChat(friend + "@" + serviceName, friendListener);
			}
			EventBus.getDefault().post(new BaseEvent(HandlerEventModel.OpenFireLoginIn));
		}
		return isLogin;
	}

	/**
	 * Catches and prints any failure, so callers learn the outcome only from getIsLogin or the
	 * EventBus event.
	 */
	public void AutoLogin(String user, String pwd) {
		try {
			login(user, pwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void closeConnection() {
		// The field is cleared under the lock before disconnecting, so other callers see no
		// connection while it shuts down.
		XMPPConnection conn = connection;
		connection = null;
		isLogin = false;
		if (conn != null) {
			// removed first: disconnect() would call connectionClosed(), which comes back here
			conn.removeConnectionListener(listener);
			listener = null;
			try {
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Joins the room without its history (the chat loads that over HTTP). Returns null on failure.
	 */
	public MultiUserChat joinMultiUserChat(String user, String roomName, String password) {
		// Read once into a local, so a concurrent closeConnection cannot null it partway through
		// this unsynchronized method.
		XMPPConnection conn = connection;
		if (conn == null || !conn.isAuthenticated()) {
			return null;
		}
		String room = roomName + "@conference." + serviceName;
		try {
			MultiUserChat muc = new MultiUserChat(conn, room);
			RoomInfo info = null;
			try {
				info = MultiUserChat.getRoomInfo(conn, room);
			} catch (XMPPException e) {
				// no such room yet: the join creates it
			}
			DiscussionHistory history = new DiscussionHistory();
			history.setMaxStanzas(0);
			// The password is sent only when the room reports itself protected, and a room that
			// does not exist yet is joined without one. The join blocks for up to Smack's reply
			// timeout.
			muc.join(user, info != null && info.isPasswordProtected() ? password : null, history,
					SmackConfiguration.getPacketReplyTimeout());
			if (info == null) {
				// a room made by this join stays locked until its owner submits the default configuration
				try {
					muc.sendConfigurationForm(new Form(Form.TYPE_SUBMIT));
				} catch (XMPPException e) {
					// another member made the room first
				}
			}
			return muc;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Adds the user to the roster with no groups; if there is no connection, the call fails and,
	 * like any other error, is only printed.
	 */
	public void addUser(String user, String name) {
		try {
			connection.getRoster().createEntry(user + "@" + serviceName, name, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Returns null while not logged in; the chat is then opened by the login (also after a reconnect). */
	public synchronized Chat getFriendChat(String user, MessageListener listener) {
		// Stored before the check, so a later login opens this chat even when no connection exists
		// yet. Each call replaces the previously remembered friend and listener.
		friend = user;
		friendListener = listener;
		if (connection == null || !connection.isAuthenticated()) {
			return null;
		}
		return connection.getChatManager().createChat(user + "@" + serviceName, listener);
	}
}
