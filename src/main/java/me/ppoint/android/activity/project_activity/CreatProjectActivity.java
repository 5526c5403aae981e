/*
 * Offers two choices and opens the first step of either the personal or the company project flow.
 * It registers with ActivityUtil so the whole flow can be closed together, and it shows a back
 * button on the custom action bar.
 */
package me.ppoint.android.activity.project_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.ppoint.android.R;
import me.ppoint.android.base.BaseActivity;

/**
 * Chooses a personal or a company project. Closed by ActivityUtil.finishAll() once one is made.
 */
public class CreatProjectActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initActionBar must run before setActionBarTitle, which writes into the title view that
		// initActionBar looks up.
		initActionBar(getActionBar());
		setActionBarTitle(R.string.createProjectTitle);
		setContentView(R.layout.activity_creat_project);
		ActivityUtil.getActivityUtil().addActivity(this);
		findViewById(R.id.creat_personal).setOnClickListener(this);
		findViewById(R.id.creat_company).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the personal button opens the company flow.
		startActivity(new Intent(this, v.getId() == R.id.creat_personal
				? CreatePersonalStep1Activity.class : CreateCompanyStep1Activity.class));
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}
}
