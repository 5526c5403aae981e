/*
 * Edits a project's supervisor. The user enters a name and email, and the action bar's confirm
 * text validates them and sends an update request for the project id passed in the launch intent.
 * The outcome comes back through RequestSuccess or RequestFailed. While the request is in flight
 * the confirm text is disabled and a loading view is shown, and both callbacks restore them.
 */
package me.ppoint.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.ppoint.android.R;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.StringUtils;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.net.MyHttpClient;
import me.ppoint.android.net.response.BaseResponseVO;
import me.ppoint.android.widget.LoadingDialog;

public class ChangeResponsiveActivity extends BaseActivity {

	@Bind(R.id.changeResponsiveName_Input)
	EditText NameInput;
	@Bind(R.id.changeResponsiveEmail_Input)
	EditText EmailInput;
	@Bind(R.id.loadingView)
	LoadingDialog loadingView;

	private String projectId;
	private MyHttpClient myHttpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCurrentActionBar();
		setContentView(R.layout.activity_changeesponsive);
		ButterKnife.bind(this);

		// This is null if the launching intent has no projectId extra, and it is passed to the
		// update request as it is.
		projectId = getIntent().getStringExtra("projectId");
		myHttpClient = new MyHttpClient(mHandler);
	}
	
	private void initCurrentActionBar() {
		initActionBar(getActionBar());
		setActionBarTitle(R.string.ChangeResponsiveTitle);
		getActionBarRightText().setText(R.string.ok);
		getActionBarRightText().setVisibility(View.VISIBLE);
		getActionBarRightText().setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first failure: name empty or containing
				// special characters, name longer than 100 by StringUtils.getLength, email empty,
				// then email format.
				if(StringUtils.isContainsSpecialCharorEmpty(NameInput.getText().toString())){
					ToastUtil.showShortToast(R.string.ResponsiveNameEmpty);
				}else if(StringUtils.getLength(NameInput.getText().toString())>100){//如果不合法
					ToastUtil.showShortToast(getResources().getString(R.string.CompanyName50MaxChar));
				}else if(StringUtils.isEmpty(EmailInput.getText().toString())){
					ToastUtil.showShortToast(R.string.emailIsEmpty);
				}else if(!StringUtils.isEmail(EmailInput.getText().toString())){
					ToastUtil.showShortToast(R.string.ResponsiveEmailFormatError);
				}else{
					/**修改负责人**/
					myHttpClient.updateProjectSupervisor(projectId,NameInput.getText().toString()
							,EmailInput.getText().toString(),getString(R.string.language));
					// Disabling the confirm text blocks a second submit until one of the callbacks
					// re-enables it.
					getActionBarRightText().setEnabled(false);
					loadingView.showLoadUi(true);
				}
			}
		});
	}

	@Override
	public void RequestSuccess(Object obj,int requestCode) {
		if(loadingView!=null){
			loadingView.showLoadUi(false);
		}
		getActionBarRightText().setEnabled(true);
		
		/** 基础返回处理 **/
		BaseResponseVO rs;
		try {
			if (obj != null) {
				if (requestCode == AppConfig.HTTP_UPDATE_SUPERVISOR) {// 修改负责人
					rs = JsonParseUtil.BaseJsonParse(obj, BaseResponseVO.class);
					// Status "1" shows success and closes the screen, and "8" or "11" shows the
					// not-authorized message. Any other status falls through to the generic
					// network message.
					if (rs.getStatus().equals("1")) {
						ToastUtil.showShortToast(R.string.changeSuc);
						finish();
					} else if (rs.getStatus().equals("8") || rs.getStatus().equals("11")) {
						ToastUtil.showShortToast(R.string.NotAuthorized);
					} else { // 网络不稳定
						ToastUtil.showShortToast(R.string.NetworkUnstable);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showShortToast(R.string.NetworkUnstable);
		}
	}
	
	@Override
	public void RequestFailed(int code) {
		if(loadingView!=null){
			loadingView.showLoadUi(false);
		}
		getActionBarRightText().setEnabled(true);
	}
	
	@Override
	protected boolean hasBackButton() {
		return true;
	}

}
