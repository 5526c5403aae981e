/*
 * Drives the account screens through Robolectric. Each test fills fields, clicks buttons and waits
 * for the ApiStub server's reply to appear as a toast, a field error or a started screen,
 * sometimes cross-checking the server with direct HTTP posts. Accounts are made fresh in each test
 * with unique emails or numbers, so no test depends on another's data. Later screens in a flow are
 * reached either through next, which carries the real intent, or opened directly with hand-made
 * extras to test one step alone. Static state such as UserToken and the latest toast carries over
 * between steps, which is why toast resets the toast record.
 */
package me.ppoint.android;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import me.ppoint.android.activity.FindPasswordActivity;
import me.ppoint.android.activity.FindPasswordStep2Activity;
import me.ppoint.android.activity.LoginActivity;
import me.ppoint.android.activity.MainActivity;
import me.ppoint.android.activity.UserInfoActivity;
import me.ppoint.android.activity.UserSettingActivity;
import me.ppoint.android.activity.register.EmailRegisterStep2Activity;
import me.ppoint.android.activity.register.EmailRegisterStep3Activity;
import me.ppoint.android.activity.register.MobileRegisterStep1Activity;
import me.ppoint.android.activity.register.MobileRegisterStep2Activity;
import me.ppoint.android.activity.register.MobileRegisterStep3Activity;
import me.ppoint.android.common.RandomCode;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.im.MyConnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, registration, password reset, profile and log out through the real screens against the API stand-in. */
public class AccountJobsTest extends AppTestBase {

	/**
	 * Waits until the latest toast shows this text, then clears the toast record. Without the
	 * reset, a later toast call could match a toast left over from an earlier step with the same
	 * text.
	 */
	static void toast(String text) {
		waitForToast(text);
		ShadowToast.reset();
	}

	static String mobile() {
		// Builds an 11-digit number from 139 plus the low eight digits of nanoTime, zero-padded.
		// For example, a nanoTime ending in 12345 gives 13900012345, a shape isMobileNum accepts.
		return String.format("139%08d", System.nanoTime() % 100000000L);
	}

	static boolean knows(String account, String password) {
		// Logs in with a direct POST that bypasses the screens. It returns true only when the
		// reply holds status 1, which these tests read as the server accepting the password.
		return post("login", "username", account, "password", password, "clientType", "1", "clientImei", "").contains("\"status\":\"1\"");
	}

	/**
	 * Ticks the user agreement box on registration step 1, which that screen checks before
	 * anything else.
	 */
	static void tick(Activity a) {
		((CheckBox) a.findViewById(R.id.mobile_register_step1_agree_cb)).setChecked(true);
	}

	void signIn(LoginActivity login, String account, String password) {
		// Fills both fields and clicks. The reply arrives later from an OkHttp thread, so callers
		// must wait with toast or started.
		type(login, R.id.login_username_ed, account);
		type(login, R.id.login_password_ed, password);
		click(login, R.id.login_sign_in_button);
	}

	/** Good credentials store the token the stand-in issued and open the main screen. */
	@Test
	public void logIn() {
		// The account is created by a direct API call, so only the login screen itself is under
		// test.
		String email = registerEmail("secret1");
		LoginActivity login = open(LoginActivity.class, new Intent());
		signIn(login, email, "secret1");
		started(login, MainActivity.class);
		// The login screen closes itself after starting the main screen, so Back cannot return to
		// it.
		assertTrue(login.isFinishing());
		assertEquals(email, UserToken.getUserName());
		// Proves that the stored token is one the server accepts and that it belongs to this
		// account.
		assertTrue(post("user/getUserInfo", "clientType", "1", "userToken", UserToken.getToken()).contains(email));
	}

	/** Login errors: empty fields get their field errors, status -1 and -3 their toasts. */
	@Test
	public void logInErrors() {
		LoginActivity login = open(LoginActivity.class, new Intent());
		// One click with both fields empty sets both field errors at once.
		click(login, R.id.login_sign_in_button);
		assertEquals(str(R.string.UserNameIsEmpty), ((TextView) login.findViewById(R.id.login_username_ed)).getError());
		assertEquals(str(R.string.PasswordIsEmpty), ((TextView) login.findViewById(R.id.login_password_ed)).getError());
		String email = registerEmail("secret1");
		// Uses a real account with a wrong password. The next call uses an address that was never
		// registered, made by prefixing nobody.
		signIn(login, email, "wrong12");
		toast(str(R.string.usernameORpasswordError));
		signIn(login, "nobody" + email, "secret1");
		toast(str(R.string.UserNameDontExist));
		// None of the failures may have started another screen.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	/** Number, code, password; the account exists and is logged in on the main screen and on prosody. */
	@Test
	public void registerWithMobile() throws Exception {
		// The main screen opened at the end logs in to XMPP, so a prosody server must be running
		// first. The last step waits for that login.
		ChatTest.startProsody();
		String mobile = mobile();
		MobileRegisterStep1Activity s1 = open(MobileRegisterStep1Activity.class, new Intent());
		type(s1, R.id.mobile_register_step1_MobileInput_ed, mobile);
		tick(s1);
		click(s1, R.id.mobile_register_step1_next_btn);
		MobileRegisterStep2Activity s2 = next(s1, MobileRegisterStep2Activity.class);
		// api.lastCode returns the code the server recorded for this number when step 1 asked for
		// one.
		type(s2, R.id.mobile_register_step2_codeInput_ed, api.lastCode(mobile));
		click(s2, R.id.mobile_register_step2_next_btn);
		MobileRegisterStep3Activity s3 = next(s2, MobileRegisterStep3Activity.class);
		type(s3, R.id.mobile_register_step3_passwordInput_ed, "secret1");
		click(s3, R.id.mobile_register_step3_finish_btn);
		// The main screen is opened, not just checked as started, so that its XMPP login runs.
		next(s3, MainActivity.class);
		// Registration stores the number as the user name, and the direct login proves the
		// password was saved.
		assertEquals(mobile, UserToken.getUserName());
		assertTrue(knows(mobile, "secret1"));
		assertTrue(post("user/getUserInfo", "clientType", "1", "userToken", UserToken.getToken()).contains(mobile));
		// Waits until MyConnect reports a completed login, which happens on the main screen's own
		// thread.
		waitFor(MyConnect::getIsLogin);
	}

	/** Mobile registration errors: unticked box, empty and malformed number, taken number, wrong code, weak password. */
	@Test
	public void registerWithMobileErrors() {
		MobileRegisterStep1Activity s1 = open(MobileRegisterStep1Activity.class, new Intent());
		// Clicked before the box is ticked. The agreement check runs before the empty-number
		// check, so the literal agreement toast appears first.
		click(s1, R.id.mobile_register_step1_next_btn);
		toast("请先同意示例用户协议");
		tick(s1);
		click(s1, R.id.mobile_register_step1_next_btn);
		toast(str(R.string.mobileisempty));
		// Ten digits starting with 2 fail the mobile format.
		type(s1, R.id.mobile_register_step1_MobileInput_ed, "2380013800");
		click(s1, R.id.mobile_register_step1_next_btn);
		toast(str(R.string.moblieFormatError));
		String taken = mobile();
		// Registered directly through the API, so step 1's existence check finds the number taken.
		post("user/registUser", "mobilePhone", taken, "password", "secret1", "clientType", "1", "officialInviteCode", "");
		type(s1, R.id.mobile_register_step1_MobileInput_ed, taken);
		click(s1, R.id.mobile_register_step1_next_btn);
		toast(str(R.string.mobileExisted));
		// Steps 2 and 3 are opened alone with hand-made extras, a fresh number and code 123456, so
		// any other typed code is wrong.
		Intent extras = new Intent().putExtra("mobile", mobile()).putExtra("code", "123456");
		MobileRegisterStep2Activity s2 = open(MobileRegisterStep2Activity.class, extras);
		type(s2, R.id.mobile_register_step2_codeInput_ed, "654321");
		click(s2, R.id.mobile_register_step2_next_btn);
		toast(str(R.string.VerificationError));
		MobileRegisterStep3Activity s3 = open(MobileRegisterStep3Activity.class, extras);
		// 123456 starts with a digit, which the password rule rejects, so step 3 answers with
		// passwordDoMatch.
		type(s3, R.id.mobile_register_step3_passwordInput_ed, "123456");
		click(s3, R.id.mobile_register_step3_finish_btn);
		toast(str(R.string.passwordDoMatch));
		// Neither step may move on after these failures.
		assertEquals(null, shadowOf(s1).getNextStartedActivity());
		assertEquals(null, shadowOf(s2).getNextStartedActivity());
	}

	/** Step 1 toggled to email, code, password; registered, logged in, main screen. */
	@Test
	public void registerWithEmail() {
		String email = unique("e") + "@test.example";
		MobileRegisterStep1Activity s1 = open(MobileRegisterStep1Activity.class, new Intent());
		// The action bar's right text switches step 1 to email mode. The title changes, and the
		// same input field takes text instead of digits.
		click(s1, R.id.actionbar_right_text);
		assertEquals(str(R.string.emailRegister), text(s1, R.id.actionbar_title));
		// Masking with TYPE_MASK_CLASS compares only the input class and ignores variation flags.
		assertEquals(InputType.TYPE_CLASS_TEXT,
				((TextView) s1.findViewById(R.id.mobile_register_step1_MobileInput_ed)).getInputType() & InputType.TYPE_MASK_CLASS);
		type(s1, R.id.mobile_register_step1_MobileInput_ed, email);
		tick(s1);
		click(s1, R.id.mobile_register_step1_next_btn);
		EmailRegisterStep2Activity s2 = next(s1, EmailRegisterStep2Activity.class);
		// lastCode looks up by email here, the address the server sent a code to during step 1.
		type(s2, R.id.email_register_step2_codeInput_ed, api.lastCode(email));
		click(s2, R.id.email_register_step2_next_btn);
		EmailRegisterStep3Activity s3 = next(s2, EmailRegisterStep3Activity.class);
		type(s3, R.id.email_register_step3_passwordInput_ed, "secret1");
		click(s3, R.id.email_register_step3_finish_btn);
		// Email registration shows registerCompleted before it opens the main screen.
		toast(str(R.string.registerCompleted));
		started(s3, MainActivity.class);
		assertEquals(email, UserToken.getUserName());
		assertTrue(knows(email, "secret1"));
	}

	/** Email registration errors: malformed email at step 1, wrong code, weak password, an email taken after step 1 (Done can be pressed again). */
	@Test
	public void registerWithEmailErrors() {
		MobileRegisterStep1Activity s1 = open(MobileRegisterStep1Activity.class, new Intent());
		click(s1, R.id.actionbar_right_text);
		tick(s1);
		// someone@mail has no dot in its domain, which isEmail rejects.
		type(s1, R.id.mobile_register_step1_MobileInput_ed, "someone@mail");
		click(s1, R.id.mobile_register_step1_next_btn);
		toast(str(R.string.emailformatError));
		// The email is already taken when step 3 opens, so the taken check can only fire when step
		// 3 submits.
		String taken = registerEmail("secret1");
		Intent extras = new Intent().putExtra("email", taken).putExtra("code", "123456");
		EmailRegisterStep2Activity s2 = open(EmailRegisterStep2Activity.class, extras);
		type(s2, R.id.email_register_step2_codeInput_ed, "654321");
		click(s2, R.id.email_register_step2_next_btn);
		// This screen's toast is a literal string, not a resource, so the test text must match the
		// screen's text exactly.
		toast("验证码错误");
		EmailRegisterStep3Activity s3 = open(EmailRegisterStep3Activity.class, extras);
		// 1secret starts with a digit and fails the password rule. The toast here is also a
		// literal.
		type(s3, R.id.email_register_step3_passwordInput_ed, "1secret");
		click(s3, R.id.email_register_step3_finish_btn);
		toast("密码格式有误，请以字母开头，长度6-18位");
		// secret2 passes the rule, so the request reaches the server, which answers that the email
		// exists.
		type(s3, R.id.email_register_step3_passwordInput_ed, "secret2");
		click(s3, R.id.email_register_step3_finish_btn);
		toast(str(R.string.emailExisted));
		// Checks that the button is turned back on after a failed reply.
		assertTrue(s3.findViewById(R.id.email_register_step3_finish_btn).isEnabled());
		assertEquals(null, shadowOf(s1).getNextStartedActivity());
		assertEquals(null, shadowOf(s3).getNextStartedActivity());
	}

	static String captcha(FindPasswordActivity a) throws Exception {
		// The captcha is drawn rather than shown as text, so this helper reads the private
		// mRandomCode field by reflection. Renaming that field breaks the helper.
		Field f = FindPasswordActivity.class.getDeclaredField("mRandomCode");
		f.setAccessible(true);
		return ((RandomCode) f.get(a)).getCode();
	}

	/** Captcha, account, code, new password; then the old password fails and the new one logs in. */
	@Test
	public void resetPassword() throws Exception {
		String email = registerEmail("oldpass1");
		FindPasswordActivity f = open(FindPasswordActivity.class, new Intent());
		type(f, R.id.findpassword_usernameInput_ed, email);
		// The captcha must be right before the account is looked up at all.
		type(f, R.id.findpassword_codeInput_ed, captcha(f));
		click(f, R.id.findpassword_next_btn);
		// CodeValid30Mins shows that the server accepted the account and issued a code.
		toast(str(R.string.CodeValid30Mins));
		FindPasswordStep2Activity s2 = next(f, FindPasswordStep2Activity.class);
		type(s2, R.id.findpassword_codeInput_ed, api.lastCode(email));
		type(s2, R.id.findpassword_passwordInput_ed, "newpass1");
		click(s2, R.id.findpassword_finish_btn);
		toast(str(R.string.actionsucceed));
		// A successful reset leads to the login screen, where the old password must now fail.
		LoginActivity login = next(s2, LoginActivity.class);
		signIn(login, email, "oldpass1");
		toast(str(R.string.usernameORpasswordError));
		signIn(login, email, "newpass1");
		started(login, MainActivity.class);
	}

	/** Password reset errors: wrong captcha, malformed and unknown account, wrong code, weak new password. */
	@Test
	public void resetPasswordErrors() throws Exception {
		FindPasswordActivity f = open(FindPasswordActivity.class, new Intent());
		type(f, R.id.findpassword_usernameInput_ed, mobile());
		// A wrong captcha with an unregistered number. The captcha is checked first, so
		// VerificationError shows rather than UserNameDontExist.
		type(f, R.id.findpassword_codeInput_ed, "####");
		click(f, R.id.findpassword_next_btn);
		toast(str(R.string.VerificationError));
		// With the right captcha, the unregistered number reaches the server and is reported
		// unknown.
		type(f, R.id.findpassword_codeInput_ed, captcha(f));
		click(f, R.id.findpassword_next_btn);
		toast(str(R.string.UserNameDontExist));
		// nobody is neither a mobile number nor an email, so it fails the account format check.
		type(f, R.id.findpassword_usernameInput_ed, "nobody");
		click(f, R.id.findpassword_next_btn);
		toast(str(R.string.IncorrectMobileEmail));
		// Step 2 is opened alone for a real account, with code 123456 in the extras.
		FindPasswordStep2Activity s2 = open(FindPasswordStep2Activity.class,
				new Intent().putExtra("username", registerEmail("oldpass1")).putExtra("code", "123456"));
		type(s2, R.id.findpassword_codeInput_ed, "654321");
		type(s2, R.id.findpassword_passwordInput_ed, "newpass1");
		click(s2, R.id.findpassword_finish_btn);
		toast(str(R.string.VerificationError));
		type(s2, R.id.findpassword_codeInput_ed, "123456");
		// A correct code with a password starting with a digit makes the screen mark the field
		// with SetPasswordTips rather than show a toast.
		type(s2, R.id.findpassword_passwordInput_ed, "12345678");
		click(s2, R.id.findpassword_finish_btn);
		assertEquals(str(R.string.SetPasswordTips), ((TextView) s2.findViewById(R.id.findpassword_passwordInput_ed)).getError());
		// The first screen must not have moved on.
		assertEquals(null, shadowOf(f).getNextStartedActivity());
	}

	/** Opens a row's edit dialog, enters value and presses OK; returns the dialog. */
	static MaterialDialog edit(Activity a, int row, String value) {
		// Clicking a profile row opens a MaterialDialog, and the latest dialog is taken to be that
		// one.
		click(a, row);
		MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
		((EditText) d.getCustomView().findViewById(R.id.dialog_renameInput_ed)).setText(value);
		// The dialog is returned so the caller can check its input error and whether it stayed
		// open.
		d.getActionButton(DialogAction.POSITIVE).performClick();
		return d;
	}

	static CharSequence error(MaterialDialog d) {
		// Reads the error set on the dialog's rename input after a rejected value.
		return ((EditText) d.getCustomView().findViewById(R.id.dialog_renameInput_ed)).getError();
	}

	/** Profile tab and UserInfoActivity show the server's data; each edit reaches the stand-in and the screen. */
	@Test
	public void profile() throws Exception {
		String email = registerEmail("secret1");
		// Stores the token and user as the login screen would, so MainActivity starts logged in.
		loginAs(email, "secret1");
		// Built through a controller so the main screen can be paused, stopped and later
		// restarted, as when another screen covers it.
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mc.get();
		click(main, R.id.main_tab_user);
		assertEquals(email, text(main, R.id.user_username_tv));
		click(main, R.id.fragment_user_userinfo);
		// Stopping here mirrors UserInfoActivity covering the main screen. restart and resume at
		// the end bring it back.
		mc.pause().stop();
		UserInfoActivity info = next(main, UserInfoActivity.class);
		// The profile screen fills its fields from a server reply, so the test waits for the email
		// to appear.
		waitFor(() -> text(info, R.id.activity_userinfo_email).equals(email));
		assertEquals(email, text(info, R.id.activity_userinfo_username));
		// An account registered by email has no phone, which is shown as NotSet.
		assertEquals(str(R.string.NotSet), text(info, R.id.activity_userinfo_phone));

		// The name mixes Latin letters, a space and a CJK character, so encoding is exercised on
		// the way to the server and back.
		edit(info, R.id.userinfo_NameLayout, "Alice 李");
		waitFor(() -> text(info, R.id.activity_userinfo_username).equals("Alice 李"));
		String mail = unique("n") + "@test.example", mobile = mobile();
		// A malformed email keeps the dialog open with emailformatError, and the negative button
		// then closes it.
		MaterialDialog d = edit(info, R.id.userinfo_email_layout, "alice@mail");
		assertEquals(str(R.string.emailformatError), error(d));
		assertTrue(d.isShowing());
		d.getActionButton(DialogAction.NEGATIVE).performClick();
		edit(info, R.id.userinfo_email_layout, mail);
		waitFor(() -> text(info, R.id.activity_userinfo_email).equals(mail));
		// Ten digits fail the mobile format and keep the dialog open in the same way.
		d = edit(info, R.id.userinfo_mobile_layout, "1380013800");
		assertEquals(str(R.string.moblieFormatError), error(d));
		assertTrue(d.isShowing());
		d.getActionButton(DialogAction.NEGATIVE).performClick();
		edit(info, R.id.userinfo_mobile_layout, mobile);
		waitFor(() -> text(info, R.id.activity_userinfo_phone).equals(mobile));
		// A direct read of the profile shows that all three edits reached the server. On failure,
		// the whole reply serves as the assertion message.
		String server = post("user/getUserInfo", "clientType", "1", "userToken", UserToken.getToken());
		assertTrue(server, server.contains("\"name\":\"Alice 李\"") && server.contains(mail) && server.contains(mobile));
		// Once back in front, the main screen's profile tab shows the new name.
		mc.restart().resume();
		assertEquals("Alice 李", text(main, R.id.user_username_tv));
	}

	/** Log out: the token is cleared and the login screen opens. */
	@Test
	public void logOut() throws Exception {
		String email = registerEmail("secret1");
		loginAs(email, "secret1");
		UserSettingActivity settings = open(UserSettingActivity.class, new Intent());
		// Logging out clears the token to an empty string, not null, and replaces the settings
		// screen with the login screen.
		click(settings, R.id.setting_logout_layout);
		assertEquals("", UserToken.getToken());
		started(settings, LoginActivity.class);
		assertTrue(settings.isFinishing());
	}
}
