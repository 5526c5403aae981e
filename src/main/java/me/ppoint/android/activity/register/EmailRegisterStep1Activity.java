/*
 * Shows the first email sign-up screen and adds a text button on the right of the action bar that
 * switches to mobile sign-up.
 */
package me.ppoint.android.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.ppoint.android.R;
import me.ppoint.android.base.BaseActivity;

public class EmailRegisterStep1Activity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCurrentActionBar();
		setContentView(R.layout.activity_email_register_step1);
	}

	private void initCurrentActionBar() {
		initActionBar(getActionBar());
		setActionBarTitle("邮箱注册");
		getActionBarRightText().setText("手机注册");
		getActionBarRightText().setVisibility(View.VISIBLE);
		// Opens the mobile screen without finishing this one, so pressing back there returns to
		// email sign-up.
		getActionBarRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(EmailRegisterStep1Activity.this,MobileRegisterStep1Activity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


}
