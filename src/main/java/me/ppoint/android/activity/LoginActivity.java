/*
 * Signs a user in: it validates the account and password fields and sends the login request. On
 * status "1" it stores the returned token and user info, starts the MyConnect auto-login on a
 * background thread and moves to the main screen. It also records an invite code carried by the
 * launching link, picks the header image by language, and links to registration and password
 * recovery. Network replies come back through mHandler to RequestSuccess or RequestFailed, and
 * both hide the loading overlay that a request shows. Pressing back closes every tracked activity
 * and ends the process.
 */
package me.ppoint.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Iterator;

import me.ppoint.android.R;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.activity.register.MobileRegisterStep1Activity;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.base.BaseApplication;
import me.ppoint.android.common.AppManager;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.TDevice;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.im.MyConnect;
import me.ppoint.android.net.MyHttpClient;
import me.ppoint.android.net.response.LoginResponseVO;
import me.ppoint.android.widget.InputModelRelativeLayout;
import me.ppoint.android.widget.LoadingDialog;

public class LoginActivity extends BaseActivity implements InputModelRelativeLayout.OnSizeChangedListenner {

	@Bind(R.id.login_username_ed)
    MaterialEditText mUserNameView;
	@Bind(R.id.login_password_ed)
    EditText mPasswordView;
	@Bind(R.id.login_showPasswd_cb)
    CheckBox loginShowPasswdCb;
	@Bind(R.id.login_sign_in_button)
    Button loginSignInButton;
	@Bind(R.id.login_findPassword_tv)
	TextView loginFindPasswordTv;
	@Bind(R.id.login_base_layout)
	InputModelRelativeLayout loginBaseLayout;
	@Bind(R.id.login_form_sv)
	ScrollView loginFormSv;
    @Bind(R.id.loadingView)
    LoadingDialog loadingView;
	@Bind(R.id.login_top_bg)
	ImageView loginTopBg;

	/**
	 * One client serves every login attempt from this screen, and its replies go to mHandler.
	 */
	private MyHttpClient mAuthTask = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initCurrentActionBar();
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);

		checkHasNewVersion();

		// An invite link pp://invite.example/code/<code>/name/<name> leaves its code for the project list.
		if (getIntent().getData() != null && getIntent().getData().getPathSegments().size() > 1) {
			AppConfig.InviteCodeFromEmail = getIntent().getData().getPathSegments().get(1);
		}

		// 如果时英文版
		if (getString(R.string.language).equals("en")) {
			loginTopBg.setImageResource(R.drawable.img_user_top_bg_en);
		} else {
			loginTopBg.setImageResource(R.drawable.img_login_head_bg);
		}

		mAuthTask = new MyHttpClient(mHandler);

		// Set up the login form.

		loginBaseLayout.setOnSizeChangedListenner(this);

		// The keyboard's done action submits the form just as the sign-in button does.
		mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				if (id == EditorInfo.IME_ACTION_DONE) {
					attemptLogin();
					return true;
				}
				return false;
			}
		});

		//显示密码
		loginShowPasswdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					mPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					// Puts the cursor back at the end of the text after the display mode changes.
					mPasswordView.setSelection(mPasswordView.getText().toString().length());
				} else {
					mPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
					mPasswordView.setSelection(mPasswordView.getText().toString().length());
				}
			}
		});


		// This is the same view as loginSignInButton, found again by its id.
		Button mEmailSignInButton = (Button) findViewById(R.id.login_sign_in_button);
		mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				attemptLogin();
			}
		});

		//忘记密码，跳转到相应activity
		loginFindPasswordTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this,FindPasswordActivity.class));
			}
		});

	}

	private void initCurrentActionBar() {

		initActionBar(getActionBar());
		setActionBarTitle(R.string.login);

		getActionBarRightText().setText(R.string.register);
		getActionBarRightText().setVisibility(View.VISIBLE);
		getActionBarRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, MobileRegisterStep1Activity.class);
				startActivity(intent);
			}
		});

	}


	public void attemptLogin() {

		// Reset errors.
		mUserNameView.setError(null);
		mPasswordView.setError(null);


		// Store values at the time of the login attempt.
		String email = mUserNameView.getText().toString();
		// Neither value is trimmed, so a field holding only spaces passes the empty checks below.
		String password = mPasswordView.getText().toString();

		boolean cancel = false;
		View focusView = null;


		if (TextUtils.isEmpty(password)) {
			mPasswordView.setError(getString(R.string.PasswordIsEmpty));
			focusView = mPasswordView;
			cancel = true;
		}


		// The username check runs last so that, when both fields are empty, focus lands on the
		// username field.
		if (TextUtils.isEmpty(email)) {
			mUserNameView.setError(getString(R.string.UserNameIsEmpty));
			focusView = mUserNameView;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Show a progress spinner, and kick off a background task to
			// perform the user login attempt.
            loadingView.showLoadUi(true);
			// This is reached only when both fields hold text. The overlay shown just before stays
			// up until RequestSuccess or RequestFailed hides it.
			mAuthTask.UserLogin(email, password);
		}
	}

	@Override
	public void onSizeChange(boolean changed, int w, int h) {

		// 布局改变，则显示相应位置
		if (changed) {
			ShowLoginBtn();
		}
	}

	public void ShowLoginBtn() {
		// Posting with a short delay lets the new layout settle before the form scrolls to its
		// bottom.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loginFormSv.fullScroll(View.FOCUS_DOWN);
			}
		}, 10);

	}

	@Override
	public void RequestSuccess( Object obj, int type) {
		// The overlay is hidden before any parsing, so it clears even when the reply is null or
		// fails to parse.
		loadingView.showLoadUi(false);
		if (obj != null) {
			if (type == AppConfig.HTTP_USER_LOGIN) {
				try {
					LoginResponseVO vo = JsonParseUtil.BaseJsonParse(obj, LoginResponseVO.class);
					if (vo.getStatus().equals("1")) {// 登录成功
						// The token and user info are stored before the connection thread below
						// reads the chat credentials from UserToken.
						UserToken.InitToken(vo.getResult().getUserClientToken());//初始化用户信息相关
						UserToken.InitUserInfo(vo.getResult().getUserInfo());
						// Runs the MyConnect login off the UI thread, and only when no connection
						// is logged in yet.
						new Thread(new Runnable() {
							@Override
							public void run() {
								if (!MyConnect.getIsLogin()) {
									MyConnect.getInstance().AutoLogin(UserToken.getOpenFireUserName(), UserToken.getOpenFirePassword());
								}
							}
						}).start();
						TDevice.hideSoftKeyboard(mUserNameView);
						TDevice.hideSoftKeyboard(mPasswordView);
						startActivity(new Intent(this, MainActivity.class));
						AppManager.getAppManager().finishActivity(this);
					} else if (vo.getStatus().equals("-1")) {//用户名或密码错误
						ToastUtil.showShortToast(R.string.usernameORpasswordError);
					} else if (vo.getStatus().equals("-3")) {//此账号不存在
						ToastUtil.showShortToast(R.string.UserNameDontExist);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        loadingView.release();
    }

    @Override
	public void RequestFailed(int code) {

		super.RequestFailed(code);

		// Hides the overlay after the base class has handled the failure code.
		loadingView.showLoadUi(false);

	}

	@Override
	public void onBackPressed() {
		// Finishes every activity in BaseApplication.activityList, then System.exit(0) ends the
		// whole process, so back here never returns to an earlier screen.
		Iterator<Activity> iterator = BaseApplication.activityList.iterator();
		while (iterator.hasNext()) {
			iterator.next().finish();
		}
		System.exit(0);
	}

    @Override
    protected boolean hasRightTextBtn(){
        return true;
    }

}
