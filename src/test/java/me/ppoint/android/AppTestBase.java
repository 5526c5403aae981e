/*
 * Gives every screen test a shared ApiStub server and a set of helpers. Before each test, the
 * app's static URLs are pointed at the server. After each test, running HTTP calls are awaited and
 * the XMPP connection and screen timers are wound down. The helpers drive screens like a user
 * would, and they wait by idling the main looper until a condition holds, since replies arrive on
 * OkHttp threads and are posted back. post and registerEmail talk to the server directly to set up
 * or check data behind the screens.
 */
package me.ppoint.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import me.ppoint.android.base.BaseApplication;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.im.MyConnect;
import me.ppoint.android.net.response.LoginResponseVO;
import stub.ApiStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the API stand-in (one per test JVM) on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static and created only while still null, so one server serves every test class in the JVM.
	 * It is started with port 0.
	 */
	protected static ApiStub api;
	private static final AtomicInteger serial = new AtomicInteger();

	@Before
	public void pointAppAtStandIn() {
		if (api == null) {
			api = ApiStub.start(0);
		}
		// AppConfig's static URLs are rewritten before every test, before any screen is built, so
		// each request the app makes goes to this server.
		AppConfig.URL = api.baseUrl() + "app/api/";
		AppConfig.BaseUrl = api.baseUrl();
		// Both language versions of the guide and agreement pages point at the same served pages.
		AppConfig.Guide_CN = AppConfig.Guide_EN = api.baseUrl() + "html/guide-en-US.html";
		AppConfig.UsersAgreement_CN = AppConfig.UsersAgreement_EN = api.baseUrl() + "html/user-agreement-en-US.html";
	}

	/**
	 * A reply still in flight, or a countdown of the code screens (a Timer thread), would reach this
	 * test's screens while the next test sets up.
	 */
	@After
	public void settleScreens() throws Exception {
		// First waits until no HTTP call is running, so that no reply lands on the next test's
		// screens.
		waitFor(AppTestBase::netIdle);
		MyConnect.getInstance().closeConnection(); // the main screen logs in to XMPP on a thread of its own
		// Cancels every field declared exactly as TimerTask on each live activity in
		// BaseApplication.activityList. Fields typed as a TimerTask subclass, or inherited from a
		// superclass, are not found.
		for (Activity activity : BaseApplication.activityList) {
			for (java.lang.reflect.Field f : activity.getClass().getDeclaredFields()) {
				if (f.getType() == java.util.TimerTask.class) {
					f.setAccessible(true);
					if (f.get(activity) != null) ((java.util.TimerTask) f.get(activity)).cancel();
				}
			}
		}
		// Runs whatever the cancelled work and the closed connection left queued on the main
		// thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until cond holds (replies come from OkHttp's threads), or fails after 15 s. */
	public static void waitFor(BooleanSupplier cond) {
		// The condition is checked before each idle, so a condition that is already true returns
		// after a single idle. The deadline is checked only after a failed check.
		long end = System.currentTimeMillis() + 15000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling runs callbacks that OkHttp threads posted to the main looper, and the 20 ms
			// sleep lets those threads make progress.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// A last idle runs anything posted along with the change that made the condition true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** True when OkHttp's shared client has handed every reply to its Handler. */
	public static boolean netIdle() {
		return Net.idle();
	}

	/**
	 * Subclassing HttpAsyncTask only serves to reach its mClient from this package. The class is
	 * never instantiated.
	 */
	static class Net extends me.ppoint.android.net.HttpAsyncTask {
		private Net() {
			super(null);
		}

		static boolean idle() {
			// Counts only the calls the shared client's dispatcher is running.
			return mClient.getDispatcher().getRunningCallCount() == 0;
		}
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static String unique(String prefix) {
		// Joins the prefix, nanoTime modulo 10^9 and a per-JVM counter. For example, prefix u,
		// 123456789 and counter 7 give u1234567897.
		return prefix + System.nanoTime() % 1000000000L + serial.incrementAndGet();
	}

	/** A new account on the stand-in, registered by email through its HTTP API; returns the email. */
	public static String registerEmail(String password) {
		String email = unique("u") + "@test.example";
		// The reply is ignored, so a failed registration only shows later, when the account is
		// used.
		post("user/registUser", "email", email, "password", password, "clientType", "1", "officialInviteCode", "");
		return email;
	}

	/** Logs in on the stand-in and stores the token and user as LoginActivity does. */
	public static void loginAs(String account, String password) throws Exception {
		// Expects a successful login, since the reply is not checked before its result is read.
		LoginResponseVO vo = JsonParseUtil.BaseJsonParse(post("login", "username", account, "password", password,
				"clientType", "1", "clientImei", ""), LoginResponseVO.class);
		UserToken.InitToken(vo.getResult().getUserClientToken());
		UserToken.InitUserInfo(vo.getResult().getUserInfo());
	}

	/** A form POST to the stand-in's API; returns the decoded JSON reply. */
	public static String post(String path, String... form) {
		try {
			StringBuilder body = new StringBuilder();
			// form holds name and value pairs, so ("a", "1", "b", "2") becomes a=1&b=2. An odd
			// count throws ArrayIndexOutOfBoundsException.
			for (int i = 0; i < form.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(java.net.URLEncoder.encode(form[i], "UTF-8")).append('=')
						.append(java.net.URLEncoder.encode(form[i + 1], "UTF-8"));
			}
			// Uses HttpURLConnection rather than the app's OkHttp client, so these calls never
			// count against netIdle.
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppConfig.URL + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			c.getOutputStream().write(body.toString().getBytes("UTF-8"));
			String reply = new String(c.getInputStream().readAllBytes(), "UTF-8");
			// The whole reply is URL-decoded so callers can search it for plain text with
			// contains. URLDecoder also turns any + into a space.
			return java.net.URLDecoder.decode(reply, "UTF-8");
		} catch (java.io.IOException e) {
			// Network failures surface as unchecked exceptions.
			throw new RuntimeException(e);
		}
	}

	/** The fixture users' password. */
	public static final String PW = "secret1";

	/** A fresh token of a user who registered with PW, from the stand-in's login. */
	public static String token(String account) throws Exception {
		// Reads result.userClientToken.userToken from the login reply. A failed login, which lacks
		// that path, throws a JSONException.
		return new org.json.JSONObject(post("login", "username", account, "password", PW, "clientType", "1", "clientImei", ""))
				.getJSONObject("result").getJSONObject("userClientToken").getString("userToken");
	}

	public static String str(int res, Object... args) {
		// Resolves a string resource, formatted with args when any are given.
		return RuntimeEnvironment.getApplication().getString(res, args);
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup takes the screen through create, start and resume, so it is visible and clickable
		// on return.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits until the screen starts another one, checks that it is cls, and returns its intent. */
	public static Intent started(Activity from, Class<?> cls) {
		// peek leaves the intent in place, and getNextStartedActivity then consumes it, so a later
		// call waits for a newer start.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Opens the screen that from started, after checking that it is cls. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// The captured intent is reused, so extras passed between steps reach the opened screen.
		return open(cls, started(from, cls));
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		// Fails when performClick returns false, meaning no click listener ran. Idling afterwards
		// runs whatever the click posted.
		assertTrue("not clickable: " + v, v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the text directly, without key events, so text watchers fire but no keyboard is
	 * involved.
	 */
	public static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}
}
