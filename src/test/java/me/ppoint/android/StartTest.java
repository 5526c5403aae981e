/*
 * Checks that the launcher intent resolves to LoginActivity and that this screen opens under
 * Robolectric with its title and username field showing.
 */
package me.ppoint.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import me.ppoint.android.activity.LoginActivity;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestBase {

	/** The manifest's launcher is the login screen, and it opens with its title and fields. */
	@Test
	public void launcherOpensLoginScreen() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("me.ppoint.android");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// Only the first resolved activity is compared.
		assertEquals(LoginActivity.class.getName(), found.get(0).activityInfo.name);
		Activity login = Robolectric.buildActivity(LoginActivity.class, main).setup().get();
		// The expected title is a literal English text.
		assertEquals("Log in", text(login, R.id.actionbar_title));
		assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.login_username_ed).getVisibility());
	}
}
