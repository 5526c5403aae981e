/*
 * Runs the last registration step, where the user chooses a password, the account is registered
 * for the mobile number from the intent, and the screen then logs in straight away. Both replies
 * come through RequestSuccess, told apart by the success type. The register reply starts the login
 * request. The login reply either stores the token and user info and opens the main screen, or
 * sends the user to the login screen on known failures.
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

/**
 * 手机注册-第三步
 * <p/>
 * 确定密码
 */
public class MobileRegisterStep3Activity extends BaseActivity {

    @Bind(R.id.mobile_register_step3_passwordInput_ed)
    MaterialEditText mobileRegisterStep3PasswordInputEd;
    @Bind(R.id.mobile_register_step3_finish_btn)
    Button mobileRegisterStep3FinishBtn;

    private MyHttpClient myHttpClient;

    //获取手机号，发送注册用户请求
    private String mobileNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initCurrentActionBar();

        setContentView(R.layout.activity_mobile_register_step3);
        ButterKnife.bind(this);

        myHttpClient = new MyHttpClient(mHandler);

        // Read from the "mobile" extra that step two forwarded unchanged; it is both the
        // registration address and the login user name.
        mobileNum = getIntent().getStringExtra("mobile");
        mobileRegisterStep3FinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is reported before the format check, so isPassword only sees
                // non-empty text.
                if (StringUtils.isEmpty(getPassword())) {
                    ToastUtil.showShortToast(R.string.PasswordIsEmpty);
                } else if (!StringUtils.isPassword(getPassword())) {
                    ToastUtil.showShortToast(R.string.passwordDoMatch);
                } else {
                    // For mobile registration the number goes in the second argument and the third
                    // is left empty. The last argument is the invite channel read for this
                    // context.
                    myHttpClient.UserRegister(MobileRegisterStep1Activity.Register_Mobile, mobileNum, "", getPassword(), AppConfig.getInviteChannel(MobileRegisterStep3Activity.this));
                }
            }
        });

    }

    private void initCurrentActionBar() {
        initActionBar(getActionBar());
        setActionBarTitle(R.string.mobileRegister);
    }


    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected boolean hasRightTextBtn() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private String getPassword() {
        // Trimmed, so spaces around the password are never part of what is registered or used to
        // log in.
        return mobileRegisterStep3PasswordInputEd.getText().toString().trim();
    }

    @Override
    public void RequestSuccess(Object obj, int Successype) {
        if (obj != null) {
            // 5: 用户注册
            if (Successype == AppConfig.HTTP_USER_REGISTER) {
                try {
                    SimpleResponseVO temp = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
                    if (temp != null) {
                        // On status "1" the user name is saved before login. The password is read
                        // from the field again, so login uses whatever the field holds when this
                        // reply arrives.
                        if (temp.getStatus().equals("1")) {
                            UserToken.setUserName(mobileNum);
                            myHttpClient.UserLogin(mobileNum, getPassword());
                        } else if (temp.getStatus().equals("4")) {
                            ToastUtil.showShortToast(R.string.mobileExisted);
                        } else if (temp.getStatus().equals("8")) {
                            ToastUtil.showShortToast(R.string.emailExisted);
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            // 3: 用户登录
            } else if (Successype == AppConfig.HTTP_USER_LOGIN) {

                try {
                    LoginResponseVO temp = JsonParseUtil.BaseJsonParse(obj, LoginResponseVO.class);
                    // Token first, then user info, then the main screen. A status other than "1",
                    // "-1" or "-3" does nothing, leaving the user on this screen.
                    if (temp.getStatus().equals("1")) {
                        UserToken.InitToken(temp.getResult().getUserClientToken());
                        UserToken.InitUserInfo(temp.getResult().getUserInfo());
                        startActivity(new Intent(this, MainActivity.class));
                    } else if (temp.getStatus().equals("-1")) {
                        //用户名或者密码错误
                        ToastUtil.showShortToast(R.string.usernameORpasswordError);
                        // Both known failure codes show a message and open the login screen,
                        // without finishing this one.
                        startActivity(new Intent(this, LoginActivity.class));
                    } else if (temp.getStatus().equals("-3")) {
                        //用户不存在
                        ToastUtil.showShortToast(R.string.UserNoExist);
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                } catch (Exception ex) {
                    // Parse or field errors end here and are only printed.
                    ex.printStackTrace();
                }
            }
        }

    }

    @Override
    public void RequestFailed(int FailType) {
        super.RequestFailed(FailType);
    }


}
