/*
 * Robolectric tests that drive app screens and the MyHttpClient against the ApiStub backend, then
 * check the dialogs, started intents, toasts, WeChat requests, files and server state that result.
 * resetRunState runs before every test and clears the update-shown flag and the lists WXAPIFactory
 * records into, so no test sees another's prompt or share. The helpers project and get build
 * server data and fetch URLs directly, bypassing the UI. Calls turns the handler-based client into
 * a blocking call by waiting for the next delivered Message. Tests that change static values on
 * ApiStub or AppConfig restore them in finally blocks.
 */
package me.ppoint.android;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.ppoint.android.activity.AboutUsActivity;
import me.ppoint.android.activity.LoginActivity;
import me.ppoint.android.activity.NewUserGuideActivity;
import me.ppoint.android.activity.PinPointChatActivity;
import me.ppoint.android.activity.ProjectDetailsActivity;
import me.ppoint.android.activity.UserSettingActivity;
import me.ppoint.android.activity.WeiXinTestActivity;
import me.ppoint.android.activity.multi_mem_manage.InviteMemberActivity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.net.MyHttpClient;
import stub.ApiStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New version, settings, about us, WeChat, crash log and the client calls with no screen. */
public class OtherJobsTest extends AppTestBase {
	/**
	 * The Robolectric application, used for shared preferences, system services, broadcasts and
	 * the activities started from it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetRunState() {
		// The flag is static and survives between tests; left true, LoginActivity would not offer
		// the update again, because the offer is made once per run.
		AppConfig.UpdateIsShow = false;
		// WXAPIFactory keeps every registration and request in static lists, so they must be
		// emptied for index 0 to mean this test's first request.
		WXAPIFactory.registeredAppIds.clear();
		WXAPIFactory.sentReqs.clear();
	}

	static HttpURLConnection get(String url) throws Exception {
		// Opens a real connection and passes the URL as the assertion message, so a non-200 reply
		// names the address; the open connection is returned so callers can read headers and body.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(url, 200, c.getResponseCode());
		return c;
	}

	/** A project of the logged-in user with one pinpoint: {projectId, pinpointId}. */
	static String[] project(String name) throws Exception {
		// addNewProject returns only the project id in "result", so a second call lists the
		// pinpoints to get the id of the single "Price" pinpoint.
		String pid = new JSONObject(post("project/addNewProject", "userToken", UserToken.getToken(), "projectName", name,
				"projectType", "0", "inviteEmail", "partner@test.example", "pinpoints[]", "Price")).getString("result");
		JSONObject list = new JSONObject(post("pinpoint/getPinPointList", "userToken", UserToken.getToken(), "projectId", pid));
		return new String[] {pid, list.getJSONObject("result").getJSONArray("pinpointList").getJSONObject(0).getString("pinpointId")};
	}

	/** A newer version is offered once, OK downloads the stand-in's APK, completion opens the installer (not a failed download). */
	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		// ApiStub's version fields are static and shared with later tests, so the old values are
		// kept here and restored in finally.
		int code = ApiStub.versionCode;
		String text = ApiStub.description;
		// Version 2 must be newer than the installed build for the login screen to offer an
		// update; later the code is set to 1 so that no offer is made.
		ApiStub.versionCode = 2;
		ApiStub.description = "Faster sync";
		try {
			Robolectric.buildActivity(LoginActivity.class).setup();
			// The offer appears only after the version reply arrives, so the test waits for a
			// dialog rather than checking right away.
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
			assertEquals("Notice", dialog.getTitleView().getText().toString());
			assertEquals("Faster sync", dialog.getContentView().getText().toString());
			assertEquals("Cancel", dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
			dialog.getActionButton(DialogAction.POSITIVE).performClick();
			waitFor(() -> true);

			// The app stores the download id under "downloadId" in the "download" preferences; the
			// default of -1 would match no request, and the shadow lookup would then fail.
			long id = app.getSharedPreferences("download", 0).getLong("downloadId", -1);
			DownloadManager.Request request = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(id);
			String url = shadowOf(request).getUri().toString();
			// The APK URL comes from AppConfig.BaseUrl, so the request is checked against the same
			// base the app used.
			assertEquals(AppConfig.BaseUrl + "download/PinPoint.apk", url);
			assertTrue(shadowOf(request).getDestination().getPath().endsWith("PinPoint/PinPoint.apk"));
			HttpURLConnection apk = get(url);
			assertEquals("application/vnd.android.package-archive", apk.getContentType());
			// Reading the first two bytes checks for a zip signature, which an APK must have,
			// rather than an error page with the right content type.
			assertEquals("PK", new String(apk.getInputStream().readNBytes(2), "ISO-8859-1"));

			shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
			// A completion broadcast with a different id (id + 1) must be ignored, so no installer
			// may start.
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
			waitFor(() -> true);
			assertNull(shadowOf(app).getNextStartedActivity());
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
			waitFor(() -> true);
			// Only the broadcast with the stored id and a successful status opens the installer.
			Intent install = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertNotNull(install.getData());
			// The read-permission flag lets the installer open a content URI it does not own.
			assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			// The same id with a failed status must start nothing, so the receiver checks the
			// status, not just the id.
			shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
			waitFor(() -> true);
			assertNull(shadowOf(app).getNextStartedActivity());

			// asked once per run; an equal version asks nothing
			Robolectric.buildActivity(LoginActivity.class).setup();
			// A second login with UpdateIsShow still true must show no new dialog.
			waitFor(AppTestBase::netIdle);
			// The flag is cleared by hand here so that the equal-version case is tested on its
			// own.
			AppConfig.UpdateIsShow = false;
			ApiStub.versionCode = 1;
			Robolectric.buildActivity(LoginActivity.class).setup();
			waitFor(AppTestBase::netIdle);
			// The latest dialog is still the first one, which shows that neither later login
			// opened a prompt.
			assertSame(dialog, ShadowDialog.getLatestDialog());
			// UpdateIsShow stays false when the versions are equal, so the flag is set only when
			// an offer is actually made.
			assertFalse(AppConfig.UpdateIsShow);
		} finally {
			ApiStub.versionCode = code;
			ApiStub.description = text;
		}
	}

	/** Clear cache empties the image caches and the cache folder; the guide row opens the stand-in's guide page. */
	@Test
	public void settingsClearCacheAndOpenGuide() throws Exception {
		Activity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		// A one-byte file in the cache folder makes the folder's cleanup observable.
		File junk = new File(settings.getCacheDir(), "junk.tmp");
		Files.write(junk.toPath(), new byte[] {1});
		// A 1×1 bitmap in ImageLoader's memory cache makes the memory-cache cleanup observable
		// too.
		ImageLoader.getInstance().getMemoryCache().put("img", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		click(settings, R.id.setting_cacheClean_layout);
		waitForToast("Cache cleared");
		assertFalse(junk.exists());
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());

		click(settings, R.id.Layout_NewUserGuide);
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(NewUserGuideActivity.class.getName(), next.getComponent().getClassName());
		Activity guide = Robolectric.buildActivity(NewUserGuideActivity.class, next).setup().get();
		// The WebView shadow records the last URL passed to it, so no page has to render.
		String url = shadowOf((WebView) guide.findViewById(R.id.Guide_webView)).getLastLoadedUrl();
		assertEquals(AppConfig.Guide_EN, url);
		// The guide URL is also fetched, to check that the server answers it with HTML.
		assertTrue(get(url).getContentType().startsWith("text/html"));
	}

	/** The package's version is shown; the call row dials the number, the email row mails and closes. */
	@Test
	public void aboutUsShowsVersionCallsAndMails() throws Exception {
		Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// The label is "Version", two spaces, then the versionName that the package manager
		// reports.
		assertEquals("Version  " + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
				text(about, R.id.version));
		// The call and mail rows are siblings of the version view; children 2 and 3 are those
		// rows, so reordering the layout breaks these lookups.
		ViewGroup rows = (ViewGroup) about.findViewById(R.id.version).getParent();
		rows.getChildAt(2).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+8600000000000", call.getDataString());
		// Dialling leaves the screen open, while the mail row below finishes it.
		assertFalse(about.isFinishing());
		rows.getChildAt(3).performClick();
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:service@support.example", mail.getDataString());
		assertTrue(about.isFinishing());
	}

	/** From a pinpoint's chat, the WeChat invite shares a link with the stand-in's invite code and the encoded name, which then lets another user join. */
	@Test
	public void wechatInviteSharesTheStandInsCode() throws Exception {
		String owner = registerEmail("secret1");
		loginAs(owner, "secret1");
		// The name contains a space, "&" and a non-ASCII letter to test URL encoding: the link
		// must carry "+" for the space, %26 for "&" and %C3%B6, the UTF-8 bytes of "ö".
		String[] ids = project("Harbour & Söhne");
		ProjectDetailsActivity details = MembersTest.openDetails(ids[0]);
		((RecyclerView) details.findViewById(R.id.project_details_pinpoints_ls)).getChildAt(0).performClick();
		PinPointChatActivity chat = next(details, PinPointChatActivity.class);
		click(chat, R.id.actionbar_right_img);
		// The second button of the action-bar bottom sheet opens the invite screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_btn2).performClick();
		Activity invite = next(chat, InviteMemberActivity.class);
		// Opening the invite screen registers the app with WeChat exactly once.
		assertEquals(List.of("YOUR_WECHAT_APP_ID"), WXAPIFactory.registeredAppIds);
		((ViewGroup) invite.findViewById(R.id.input_name).getParent()).getChildAt(1).performClick();
		// The share happens after the invite code is fetched from the server, so the test waits
		// for a request to be recorded.
		waitFor(() -> !WXAPIFactory.sentReqs.isEmpty());
		// A no-network toast would mean the code request failed before the share.
		assertNotEquals(str(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(0);
		String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
		// The link must carry a code made of word characters followed by the encoded project name.
		assertTrue(link, link.matches("https://www\\.invite-share\\.example/open\\.html\\?code=\\w+&name=Harbour\\+%26\\+S%C3%B6hne"));
		assertEquals("Harbour & Söhne", req.message.title);
		assertTrue(invite.isFinishing());

		String friend = registerEmail("secret2");
		loginAs(friend, "secret2");
		// The code is cut out of the link with the same \w+ group, and accepting it as a second
		// user must return status "1", proving the shared code is a real invite.
		assertEquals("1", new JSONObject(post("project/acceptInviter", "userToken", UserToken.getToken(),
				"projectInviteCode", link.replaceAll(".*code=(\\w+)&.*", "$1"))).getString("status"));
		assertTrue(post("project/list", "userToken", UserToken.getToken()).contains("Harbour"));
	}

	/** A supervisor may not invite, so the WeChat invite shows NotAuthorized and shares nothing. */
	@Test
	public void wechatInviteRefusedToSupervisor() throws Exception {
		String sup = registerEmail("secret3");
		// The supervisor account is registered first, and then a different new account logs in as
		// the owner.
		loginAs(registerEmail("secret1"), "secret1");
		// Project type "1" takes company and supervisor fields, which makes sup the supervisor.
		String pid = new JSONObject(post("project/addNewProject", "userToken", UserToken.getToken(), "projectName", "Pier",
				"projectType", "1", "companyName", "Acme", "supervisorName", "Sue", "supervisorEmail", sup,
				"inviteEmail", "partner@test.example", "pinpoints[]", "Price")).getString("result");
		loginAs(sup, "secret3");
		// The supervisor joins through the invite code that the test base's api returns for that
		// email.
		post("project/acceptInviter", "userToken", UserToken.getToken(), "projectInviteCode", api.inviteCode(sup));
		String pin = new JSONObject(post("pinpoint/getPinPointList", "userToken", UserToken.getToken(), "projectId", pid))
				.getJSONObject("result").getJSONArray("pinpointList").getJSONObject(0).getString("pinpointId");
		// The invite screen is opened directly with the extras it reads, skipping the details and
		// chat screens.
		Intent intent = new Intent().putExtra("projectId", pid).putExtra("pinpointId", pin).putExtra("ProjectName", "Pier");
		Activity invite = Robolectric.buildActivity(InviteMemberActivity.class, intent).setup().get();
		((ViewGroup) invite.findViewById(R.id.input_name).getParent()).getChildAt(1).performClick();
		waitForToast("You are not authorized");
		// The refusal comes before any share, so nothing is recorded.
		assertTrue(WXAPIFactory.sentReqs.isEmpty());
	}

	/** The WeChat test screen registers, shares a text and shares a link, also before registering. */
	@Test
	public void wechatTestScreenRegistersAndShares() {
		Activity wx = Robolectric.buildActivity(WeiXinTestActivity.class).setup().get();
		click(wx, R.id.weixinregister);
		click(wx, R.id.weixinShare);
		click(wx, R.id.weixinShare2);
		// Registering records the app id once.
		assertEquals(List.of("YOUR_WECHAT_APP_ID"), WXAPIFactory.registeredAppIds);
		// The text and link buttons each send one request, in click order.
		assertEquals(2, WXAPIFactory.sentReqs.size());
		SendMessageToWX.Req text = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(0);
		assertTrue(((WXTextObject) text.message.mediaObject).text.startsWith("这是来自测试的文字"));
		SendMessageToWX.Req link = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(1);
		assertEquals("www.share.example/open.html?code=dfdfdere&name=dssd", ((WXWebpageObject) link.message.mediaObject).webpageUrl);
		// The link share carries a non-empty thumbnail.
		assertTrue(link.message.thumbData.length > 0);
		// a link shared before registering
		click(Robolectric.buildActivity(WeiXinTestActivity.class).setup().get(), R.id.weixinShare2);
		assertEquals(3, WXAPIFactory.sentReqs.size());
	}

	/** With DEBUG off the application installs CrashHandler, which logs a crash to a file and passes it on. */
	@Test
	public void crashIsLoggedThenPassedOn() throws Exception {
		// The JVM-wide handler is saved and restored in finally, because the test replaces it.
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> passed = new ArrayList<>();
		// This recording handler becomes the "previous" handler that CrashHandler must pass the
		// crash on to.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed.add(e));
		// With DEBUG false, onCreate installs CrashHandler over the current default handler.
		AppConfig.DEBUG = false;
		try {
			app.onCreate();
			RuntimeException boom = new RuntimeException("boom in test");
			// The new default handler is called directly, so no thread really dies.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
			// Exactly the same exception reaches the previous handler once, after logging.
			assertEquals(List.of(boom), passed);
			// listFiles returns null if the crash folder was never made, which would fail the test
			// here; exactly one log file is expected.
			File[] logs = new File(app.getFilesDir(), "crash").listFiles();
			assertEquals(1, logs.length);
			assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("boom in test"));
		} finally {
			// DEBUG and the handler are reset so later tests don't write crash logs or reach the
			// recording handler.
			AppConfig.DEBUG = true;
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}

	/** The client calls no screen makes reach their endpoints and get answers from the stand-in's state. */
	@Test
	public void clientCallsWithNoScreen() throws Exception {
		String owner = registerEmail("secret1");
		loginAs(owner, "secret1");
		String[] ids = project("Quay");
		List<Message> got = new ArrayList<>();
		// The handler runs on the main looper, so replies arrive when the test's wait runs that
		// looper.
		MyHttpClient client = new MyHttpClient(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The Looper recycles a Message after handleMessage returns, so a copy is stored
				// to keep its fields.
				got.add(Message.obtain(msg));
			}
		});
		Calls calls = new Calls(got);

		// The first argument of each run is the arg1 type the client tags that reply with, for
		// example 7 for saving company info and 8 for finding it.
		String company = calls.run(7, () -> client.saveCompanyInfo("Acme", "Ann", "ann@test.example")).getString("result");
		JSONObject found = calls.run(8, () -> client.findCompanyInfo(UserToken.getToken())).getJSONArray("result").getJSONObject(0);
		assertEquals(company, found.getString("companyId"));
		assertEquals("Ann", found.getString("emergencyContactor"));
		assertEquals("1", calls.run(35, () -> client.EditCompanyInfo(company, "Acme Ltd", "Bob", "bob@test.example")).getString("status"));
		found = calls.run(8, () -> client.findCompanyInfo(UserToken.getToken())).getJSONArray("result").getJSONObject(0);
		assertEquals("Acme Ltd", found.getString("companyName"));
		assertEquals("1", calls.run(24, () -> client.DeleteCompanyInfo(company)).getString("status"));
		// Deleting the same company a second time returns "-1", because it no longer exists.
		assertEquals("-1", calls.run(24, () -> client.DeleteCompanyInfo(company)).getString("status"));
		assertEquals(0, calls.run(8, () -> client.findCompanyInfo(UserToken.getToken())).getJSONArray("result").length());

		assertEquals(owner, calls.run(54, () -> client.getForgotPasswordType(owner)).getJSONObject("result").getString("email"));
		// An unknown account gets "-3" from the forgot-password type call.
		assertEquals("-3", calls.run(54, () -> client.getForgotPasswordType("nobody@test.example")).getString("status"));
		// Empty inputs to the code request also get "-3".
		assertEquals("-3", calls.run(55, () -> client.getForgotPasswordCode("", "", "en")).getString("status"));

		// The sent message's reply carries a chatId, which the deletes below use.
		JSONObject sent = calls.run(41, () -> client.sendMessageForAccept("0", ids[0], ids[1], "hello", "1", 1));
		assertEquals("1", sent.getString("status"));
		JSONArray chats = calls.run(21, () -> client.getMoreTalkList(ids[0], ids[1], 1)).getJSONObject("result").getJSONArray("chatList");
		assertEquals("hello", chats.getJSONObject(0).getString("chatContent"));
		String chatId = sent.getJSONObject("result").getString("chatId");
		assertEquals("1", calls.run(64, () -> client.deleteMessage(chatId)).getString("status"));
		// A second delete of the same chat gets "-1", and the list is then empty.
		assertEquals("-1", calls.run(64, () -> client.deleteMessage(chatId)).getString("status"));
		assertEquals(0, calls.run(21, () -> client.getMoreTalkList(ids[0], ids[1], 1)).getJSONObject("result").getJSONArray("chatList").length());
	}

	/** Runs one client call and returns its reply, checking it arrived as a success of the expected type. */
	static class Calls {
		/**
		 * The same list the handler appends to; run reads only what was added during its own call.
		 */
		final List<Message> got;

		Calls(List<Message> got) {
			this.got = got;
		}

		JSONObject run(int type, Runnable call) throws Exception {
			// The size before the call marks where this call's reply will land.
			int before = got.size();
			call.run();
			waitFor(() -> got.size() > before);
			// The first new message is taken to be this call's reply.
			Message msg = got.get(before);
			// what 1 marks a success; arg1 must equal the expected type, and obj holds the reply's
			// JSON text.
			assertEquals(1, msg.what);
			assertEquals(type, msg.arg1);
			return new JSONObject((String) msg.obj);
		}
	}
}
