/*
 * Hosts the two main tabs in R.id.main_content and switches between them on tab clicks. At
 * creation it also starts NotificationServices and, when MyConnect reports no login yet, runs an
 * XMPP login on a background thread. Both tab fragments are built once with the activity and
 * reused on every switch.
 */
package me.ppoint.android.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.ppoint.android.R;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.fragment.ProjectFragment;
import me.ppoint.android.fragment.UserFragment;
import me.ppoint.android.im.MyConnect;
import me.ppoint.android.services.NotificationServices;

/**
 * The main screen: the project and profile tabs (each sets the action bar itself).
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Kept for the activity's life, so switching tabs reuses the same fragment instance instead of
	 * building a new one.
	 */
	private final Fragment mProjectFragment = new ProjectFragment();
	private final Fragment mUserFragment = new UserFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.main_tab_project).setOnClickListener(this);
		findViewById(R.id.main_tab_user).setOnClickListener(this);
		showFragment(mProjectFragment);
		startService(new Intent(this, NotificationServices.class));
		// Registering opens this screen without LoginActivity, so the XMPP login is also started here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!MyConnect.getIsLogin()) {
					// Runs off the main thread because the login connects over the network;
					// AutoLogin catches and prints its failures.
					MyConnect.getInstance().AutoLogin(UserToken.getOpenFireUserName(), UserToken.getOpenFirePassword());
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// Any clicked view other than the project tab, which here means the user tab, selects the
		// profile fragment.
		showFragment(v.getId() == R.id.main_tab_project ? mProjectFragment : mUserFragment);
	}

	private void showFragment(Fragment fragment) {
		// A click on the tab already shown is ignored; otherwise replace() swaps out whichever
		// fragment was in the container.
		if (!fragment.isAdded()) {
			getFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
		}
	}
}
