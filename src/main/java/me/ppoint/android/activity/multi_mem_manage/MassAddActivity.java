/*
 * Builds a list of people to invite to a project and sends the whole list in one request. An
 * entered email is checked for format and against the rows already shown. It is then passed with
 * the current MemList to DivPointActivity, and this screen closes. When the "Activity" extra is
 * "DivPointActivity", the screen reads the MemList passed back and draws one row per invitee with
 * their point names and a reassign link. The finish button sends MemList through addPeoples, and a
 * successful response opens ProjectDetailsActivity.
 */
package me.ppoint.android.activity.multi_mem_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import me.ppoint.android.R;
import me.ppoint.android.activity.ProjectDetailsActivity;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.StringUtils;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.db.DatabaseService;
import me.ppoint.android.net.MyHttpClient;

public class MassAddActivity extends BaseActivity {
	/**
	 * The pending invitees. The list starts empty and is replaced by the one passed back from
	 * DivPointActivity. It goes out with every trip to DivPointActivity and with the final
	 * addPeoples call.
	 */
	ArrayList<InviteMember> MemList;

	@Bind(R.id.tx1) TextView tx1;
	@Bind(R.id.name_project) TextView nameProject;
	@Bind(R.id.tx_invite) EditText txInvite;
	@Bind(R.id.tx_assign) TextView txAssign;
	@Bind(R.id.assign) RelativeLayout assign;
	@Bind(R.id.people_list) LinearLayout peopleList;

	private DatabaseService dbHelper;
	MyHttpClient myHttpClient;
	String projectId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mass_add);

		// Pans the window instead of resizing it when the keyboard opens over the email field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initCurrentActionBar();
		ButterKnife.bind(this);

		myHttpClient = new MyHttpClient(mHandler);
		MemList = new ArrayList<InviteMember>();

		TextView finish = getActionBarRightText();
		// The check counts shown rows, not MemList entries. With no rows the button only shows a
		// toast and sends nothing.
		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (peopleList.getChildCount() == 0) {
					ToastUtil.showShortToast(getString(R.string.dontHaveInviteMember));
				}else{
					// The language string from the app resources is sent along with the project id
					// and the invitee list.
					myHttpClient.addPeoples(projectId, MemList, getResources().getString(R.string.language));
				}
			}
		});



		dbHelper = new DatabaseService(this);

		projectId = getIntent().getStringExtra("projectId");
		String activity = getIntent().getStringExtra("Activity");

		// Calling equalsIgnoreCase on the literal tolerates a missing extra. A null value simply
		// skips both branches.
		if ("DivPointActivity".equalsIgnoreCase(activity)) {
			MemList = (ArrayList<InviteMember>)getIntent().getSerializableExtra("MemList");
			ArrayList<String> points = new ArrayList<String>();
			StringBuffer pointBuf= new StringBuffer();
			for (int i = 0; i < MemList.size(); i++) {
				InviteMember member = MemList.get(i);
				String name = member.getName();
				// Joins the member's point names with commas and no trailing comma. For example,
				// points A, B and C become "A,B,C". A single point is appended as is, and an empty
				// list leaves the text blank.
				if (member.getPointList().size() == 1) {
					pointBuf.append(member.getPointList().get(0).getName());
				}else{
					for (int j = 0; j < member.getPointList().size(); j++) {
						if (j == member.getPointList().size() -1) {

							pointBuf.append(member.getPointList().get(j).getName());
						}else{
							pointBuf.append(member.getPointList().get(j).getName()+",");
						}
					}
				}
				LinearLayout ll = (LinearLayout) inflateView(R.layout.reassignlayout);
				// Each row gets weight 1 and a top margin of 10 raw pixels.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
				lp.setMargins(0, 10, 0, 0);
				final TextView MemName = (TextView) ll.findViewById(R.id.tx_invite);

				TextView Reassign = (TextView) ll.findViewById(R.id.tx_reassign);
				// Copied into a final local so the click handler can pass this row's index as
				// "position".
				final int position = i;
				Reassign.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reassigning sends this row's name, the full MemList and its index to
						// DivPointActivity in "Reassign" mode, then closes this screen.
						Intent intent = new Intent(MassAddActivity.this, DivPointActivity.class);
						intent.putExtra("etInvite", MemName.getText().toString());
						intent.putExtra("task", "Reassign");
						intent.putExtra("projectId", projectId);
						intent.putExtra("MemList", MemList);
						intent.putExtra("position", position);
						startActivity(intent);

						finish();
					}
				});
				MemName.setText(name);
				TextView points_Name = (TextView) ll.findViewById(R.id.points);
				points_Name.setText(pointBuf.toString());
				peopleList.addView(ll, lp);
				// Empties the shared buffer so the next member's point names do not pile onto this
				// member's.
				pointBuf.setLength(0);

			}
		}else if("ProjectDetailsActivity".equalsIgnoreCase(activity)){
		}
	}

	private void initCurrentActionBar(){
		initActionBar(getActionBar());
		setActionBarTitle(getString(R.string.mass_invite));
		getActionBarRightText().setText(getString(R.string.finsh));
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected boolean hasRightTextBtn() {
		return true;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}


	@Override
	protected TextView getActionBarRightText() {
		return super.getActionBarRightText();
	}

	/**
	 * Accepts only input that StringUtils.isEmail approves and that no shown row already holds.
	 * Either failure shows a toast and stays on this screen.
	 */
	public void assign(View view) {

		if(StringUtils.isEmail(txInvite.getText().toString())){
			if (isDupli(txInvite.getText().toString())) {
				ToastUtil.showShortToast(getString(R.string.duplicate_member));
			}else{
				Intent intent = new Intent(MassAddActivity.this, DivPointActivity.class);
				intent.putExtra("etInvite", txInvite.getText().toString());
				intent.putExtra("projectId", projectId);
				intent.putExtra("task", "assign");
				intent.putExtra("MemList", MemList);
				startActivity(intent);
				finish();
			}
		}else{
			ToastUtil.showShortToast(getString(R.string.IncorrectFormat));
		}
	}

	private boolean isDupli(String Email) {
		boolean isDupli = false;
		TextView txInvite;
		if (peopleList.getChildCount() != 0) {
			for (int i = 0; i < peopleList.getChildCount(); i++) {

				txInvite = (TextView)peopleList.getChildAt(i).findViewById(R.id.tx_invite);

				String hasInvited = txInvite.getText().toString();
				if (Email.equalsIgnoreCase(hasInvited)) {
					isDupli = true;
					break;
				}else{
					isDupli = false;
				}
			}
		}else{
			isDupli = false;

		}
		return isDupli?true:false;

	}



	@Override
	public void RequestFailed(int code) {
		// Runs the base failure handling, then shows the no-network toast.
		super.RequestFailed(code);
		ToastUtil.showShortToast(getString(R.string.nonetwork));
	}

	@Override
	public void RequestSuccess(Object obj,int type) {
		// Treats every response type the same way: it confirms the invitations, opens
		// ProjectDetailsActivity for this project and closes this screen.
		super.RequestSuccess(obj,type);
		try {
			ToastUtil.showShortToast(getString(R.string.invition_send));
			Intent intent = new Intent(MassAddActivity.this, ProjectDetailsActivity.class);
			intent.putExtra("projectId", projectId);
			startActivity(intent);
			finish();
			Thread.sleep(1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void RequestCancel() {
		super.RequestCancel();
	}

}
