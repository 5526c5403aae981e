/*
 * Smoke test that opens every activity the manifest declares with one shared intent carrying the
 * extras the screens read. For each screen it lets network work settle, checks that the screen did
 * not finish itself, and then destroys it. A project is created first so that screens loading by
 * projectId find a real one.
 */
package me.ppoint.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import me.ppoint.android.activity.multi_mem_manage.InviteMember;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ScreensTest extends AppTestBase {

	/** Every screen the manifest declares opens, with the extras its callers pass, and closes again. */
	@Test
	public void everyDeclaredScreenOpens() throws Exception {
		String owner = registerEmail("secret1");
		loginAs(owner, "secret1");
		String projectId = new org.json.JSONObject(post("project/addNewProject", "userId", "", "userToken",
				me.ppoint.android.common.UserToken.getToken(), "projectName", "Deal", "clientType", "1", "projectType", "0",
				"companyName", "", "supervisorName", "", "supervisorEmail", "", "inviteEmail", "partner@test.example",
				"privateMsg", "", "languageSetting", "en", "pinpoints[]", "Price")).getString("result");
		ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("me.ppoint.android", PackageManager.GET_ACTIVITIES).activities;
		// Guards against the package lookup returning few activities, which would let the loop
		// pass with almost nothing checked.
		assertTrue(screens.length > 25);
		for (ActivityInfo info : screens) {
			// One intent serves every screen, so a screen that needs a different extra or value
			// fails here.
			Intent intent = new Intent().putExtra("projectId", projectId).putExtra("ProjectName", "Deal")
					.putExtra("projectName", "Deal").putExtra("pinpointId", "1").putExtra("PinPointName", "Price")
					.putExtra("MemberBelong", "1").putExtra("teamStatus", "2").putExtra("roomStatus", "0")
					.putExtra("mobile", "13800000000").putExtra("email", owner).putExtra("username", owner)
					.putExtra("code", "1234").putExtra("task", "assign").putExtra("etInvite", "m@test.example")
					.putExtra("MemList", new ArrayList<InviteMember>()).putExtra("SelectedMemUserID", "1");
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
			waitFor(AppTestBase::netIdle);
			// EmailRegisterStep1Activity is the only screen allowed to finish itself during setup;
			// the screen's name is the failure message.
			assertFalse(info.name, screen.get().isFinishing() && !info.name.endsWith("EmailRegisterStep1Activity"));
			screen.pause().stop().destroy();
		}
	}
}
