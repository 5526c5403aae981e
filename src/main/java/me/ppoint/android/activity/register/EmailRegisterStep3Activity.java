/*
 * Runs the last email sign-up step. It checks the password, sends the register request for the
 * email passed in from step two, and on success logs in with the same email and password. Both
 * replies arrive through RequestSuccess and are told apart by event type, so the two requests
 * always run in that order. The finish button stays disabled while a request is out and comes back
 * on failure, on a non-success register reply, or when the login reply arrives. A successful login
 * stores the token and user info and opens the main screen.
 */
package me.ppoint.android.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;

import me.ppoint.android.R;
import me.ppoint.android.activity.LoginActivity;
import me.ppoint.android.activity.MainActivity;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.StringUtils;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.net.MyHttpClient;
import me.ppoint.android.net.response.LoginResponseVO;
import me.ppoint.android.net.response.SimpleResponseVO;

public class EmailRegisterStep3Activity extends BaseActivity {
	@Bind(R.id.email_register_step3_passwordInput_ed)
	MaterialEditText emailRegisterStep3passwordInputEd;
	@Bind(R.id.email_register_step3_finish_btn)
	Button emailRegisterStep3FinishBtn;
	private MyHttpClient myHttpClient;
	/**
	 * Email from step two's intent extras, used both as the register address and as the login user
	 * name.
	 */
	private String emailAdress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCurrentActionBar();
		setContentView(R.layout.activity_email_register_step3);
		ButterKnife.bind(this);
		myHttpClient =new MyHttpClient(mHandler);
		emailAdress=this.getIntent().getStringExtra("email");
		emailRegisterStep3FinishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input is checked first so it gets its own message before the format check.
				if (StringUtils.isEmpty((getPassword()))) {
					ToastUtil.showShortToast("密码不能为空");
				}else if (!StringUtils.isPassword(getPassword())) {
					ToastUtil.showShortToast("密码格式有误，请以字母开头，长度6-18位");
				}
				else {
					myHttpClient.UserRegister(MobileRegisterStep1Activity.Register_Email,"",emailAdress,getPassword(), AppConfig.getInviteChannel(EmailRegisterStep3Activity.this));
					// Disabling the button blocks repeat submissions while the register request is
					// in flight.
					emailRegisterStep3FinishBtn.setEnabled(false);
				}
			}
		});
	}
	private void initCurrentActionBar() {
		initActionBar(getActionBar());
		setActionBarTitle(R.string.emailRegister);
	}

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    private String getPassword() {
		return emailRegisterStep3passwordInputEd.getText().toString().trim();
	}



	@Override
	public void RequestFailed(int code) {
		super.RequestFailed(code);
		// Without this, a failed request would leave the finish button disabled.
		emailRegisterStep3FinishBtn.setEnabled(true);
	}

	@Override
	public void RequestSuccess(Object obj, int Event_Type) {
		if (obj != null) {
			// 5: register request, 3: login request
			if (Event_Type == AppConfig.HTTP_USER_REGISTER) {
				try {
					SimpleResponseVO simpleResponseVO = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
					// only a success goes on to log in, which enables the button again
					emailRegisterStep3FinishBtn.setEnabled(simpleResponseVO == null || !"1".equals(simpleResponseVO.getStatus()));
					if (simpleResponseVO != null) {
						if (simpleResponseVO.getStatus().equals("1")) {
							UserToken.setUserName(emailAdress);
							// The login reply comes back as HTTP_USER_LOGIN and is handled below;
							// getPassword reads the field again, so the login uses whatever the
							// field holds at this moment.
							myHttpClient.UserLogin(emailAdress, getPassword());

							ToastUtil.showShortToast(R.string.registerCompleted);

						} else if (simpleResponseVO.getStatus().equals("4")) {
							ToastUtil.showShortToast(R.string.mobileExisted);
						}else if (simpleResponseVO.getStatus().equals("8")) {
							ToastUtil.showShortToast(R.string.emailExisted);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Event_Type == AppConfig.HTTP_USER_LOGIN) {
				// Re-enabled whatever the login outcome, which ends the disabled stretch that
				// began with the register click.
				emailRegisterStep3FinishBtn.setEnabled(true);
				try {
					LoginResponseVO loginResponseVO= JsonParseUtil.BaseJsonParse(obj,LoginResponseVO.class);
					if (loginResponseVO.getStatus().equals("1")) {
						UserToken.InitToken(loginResponseVO.getResult().getUserClientToken());
						UserToken.InitUserInfo(loginResponseVO.getResult().getUserInfo());
						startActivity(new Intent(this, MainActivity.class));
					}
					else if (loginResponseVO.getStatus().equals("-1")) {
						ToastUtil.showShortToast(R.string.usernameORpasswordError);
						startActivity(new Intent(this, LoginActivity.class));
					}else if (loginResponseVO.getStatus().equals("-3")) {
						ToastUtil.showShortToast(R.string.UserNameDontExist);
						startActivity(new Intent(this, LoginActivity.class));
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
