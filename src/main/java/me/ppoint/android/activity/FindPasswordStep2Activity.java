/*
 * Runs the second step of password recovery: the user types the verification code received earlier
 * and a new password, and both are checked on the device before the reset request is sent.
 * onCreate reads the account name and the expected code from the launching Intent, wires the
 * listeners and starts a countdown that keeps the resend button disabled. When the server answers
 * a resend with status "1", its result replaces the expected code. A successful reset opens the
 * login screen. Every resend shares one Timer, which stops for good in onDestroy.
 */
package me.ppoint.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Timer;
import java.util.TimerTask;

import me.ppoint.android.R;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.StringUtils;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.net.MyHttpClient;
import me.ppoint.android.net.response.SimpleResponseVO;

/**
 * 重置密码步骤2
 */
public class FindPasswordStep2Activity extends BaseActivity{

    @Bind(R.id.findpassword_codeInput_ed)
    MaterialEditText findpasswordCodeInputEd;
    @Bind(R.id.findpassword_regetcode_btn)
    Button findpasswordRegetcodeBtn;
    @Bind(R.id.findpassword_passwordInput_ed)
    MaterialEditText findpasswordPasswordInputEd;
    @Bind(R.id.findpassword_showPasswd_cb)
    CheckBox findpasswordShowPasswdCb;
    @Bind(R.id.findpassword_finish_btn)
    Button findpasswordFinishBtn;

    private MyHttpClient myHttpClient;
    private TimerTask timeTask;
    private Timer timer = new Timer();// one per screen, cancelled in onDestroy
    /**
     * Holds the ticks left in the current countdown. Every startTimeTask call resets it, and it is
     * decremented once per second on the UI thread.
     */
    private int countTime = 60;//验证码获取间隔

    private String username = "";//用于请求重置密码接口
    /**
     * resetPassword compares the typed code to this value. It starts as the Intent's code and is
     * replaced by each successful resend.
     */
    private String checkCode = "";//用于校验

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initCurrentActionBar();
        setContentView(R.layout.activity_findpassword_step2);
        ButterKnife.bind(this);

        // Either extra may be absent; getStringExtra then returns null, which replaces the empty
        // default.
        username = getIntent().getStringExtra("username");
        checkCode = getIntent().getStringExtra("code");

        // All requests from this screen report back through mHandler to RequestSuccess or
        // RequestFailed below.
        myHttpClient = new MyHttpClient(mHandler);

        //显示密码
        findpasswordShowPasswdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    findpasswordPasswordInputEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    findpasswordPasswordInputEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        //重新获取验证码
        findpasswordRegetcodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only becomes clickable after the previous countdown has ended and
                // cancelled its task, so this never runs two tasks at once.
                startTimeTask();
                // A mobile number is sent as the second argument with the first left empty; any
                // other account name is sent as the first argument.
                if (StringUtils.isMobileNum(username)) {
                    myHttpClient.getForgotPasswordCode("", username, getResources().getString(R.string.language));
                } else {
                    myHttpClient.getForgotPasswordCode(username, "", getResources().getString(R.string.language));
                }
            }
        });

        //设置重置密码。。。。。。。
        findpasswordFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });

        startTimeTask();
    }

    /**
     * 请求重置密码
     */
    private void resetPassword() {
        // Both values are trimmed, so surrounding spaces never count toward the code or the
        // password.
        String code = findpasswordCodeInputEd.getText().toString().trim();
        String password = findpasswordPasswordInputEd.getText().toString().trim();
        // Clears any earlier password-rule error so that only the outcome of this attempt is
        // shown.
        findpasswordPasswordInputEd.setError(null);

        // Checks stop at the first failure, in this order: empty code, code differing from
        // checkCode, empty password, then a password rejected by StringUtils.isPassword. The reset
        // request is sent only when all of them pass.
        if (StringUtils.isEmpty(code)) {
            ToastUtil.showShortToast(R.string.contextIsEmpty);
        } else if (!code.equals(checkCode)) {
            ToastUtil.showShortToast(R.string.VerificationError);
        } else if (StringUtils.isEmpty(password)) {
            ToastUtil.showShortToast(R.string.PasswordIsEmpty);
        } else if (!StringUtils.isPassword(password)) {
            findpasswordPasswordInputEd.setError(getString(R.string.SetPasswordTips));
        } else {
            myHttpClient.getForgotPassword(username, password);
        }
    }

    private void startTimeTask() {
        // A fresh task is built on every call because a cancelled TimerTask cannot be scheduled
        // again.
        timeTask = new TimerTask() {
            @Override
            public void run() {
                // Timer threads must not touch views, so each tick moves its work to the UI
                // thread.
                FindPasswordStep2Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Worked example: starting at 60, the first tick shows "60" and the tick
                        // after 59 seconds shows "1". The tick at 60 seconds finds 0, restores the
                        // button and cancels the task, leaving countTime at -1.
                        if (countTime <= 0) {
                            // The button can be null when a tick that was already queued runs
                            // after onDestroy has unbound the views.
                            if (findpasswordRegetcodeBtn != null) {
                                findpasswordRegetcodeBtn.setEnabled(true);
                                findpasswordRegetcodeBtn.setBackgroundColor(getResources().getColor(R.color.blue));
                                findpasswordRegetcodeBtn.setText(R.string.code);
                                findpasswordRegetcodeBtn.setTextColor(getResources().getColor(R.color.white));
                            }
                            timeTask.cancel();
                        } else {
                            if (findpasswordRegetcodeBtn != null) {
                                findpasswordRegetcodeBtn.setText(countTime+"");
                            }
                        }
                        --countTime;
                    }
                });
            }
        };

        // The counter is reset before scheduling so that a resend restarts from the full interval.
        countTime = 60;
        // 倒计时期间不可重新获取
        findpasswordRegetcodeBtn.setEnabled(false);
        findpasswordRegetcodeBtn.setTextColor(getResources().getColor(R.color.textColor_grey));
        findpasswordRegetcodeBtn.setBackgroundColor(getResources().getColor(R.color.background_grey));

        // A zero delay shows the first number at once; after that the task runs once per second.
        timer.schedule(timeTask, 0, 1000);

    }

    private void initCurrentActionBar() {

        initActionBar(getActionBar());
        setActionBarTitle(R.string.forgotPasswordTitle);

        getActionBarRightText().setText(R.string.cancel);
        getActionBarRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen without finishing this one.
                Intent intent = new Intent(FindPasswordStep2Activity.this, LoginActivity.class);
                startActivity(intent);

            }
        });

    }

    @Override
    public void RequestSuccess(Object obj, int type) {
        if (obj != null) {
            // Replies are told apart by request type. A status other than "1" is ignored without a
            // message, and any exception while parsing, including a null status, is only printed.
            if(type == AppConfig.HTTP_GETCODE_BY_USERNAME){//忘记密码验证码请求
                try {
                    SimpleResponseVO vo = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
                    if (vo.getStatus().equals("1")) {//成功
                        // From here on, a code the user types must match this newest value.
                        checkCode = vo.getResult();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(type == AppConfig.HTTP_UPDATE_PASSWORD){//忘记密码请求
                try {
                    SimpleResponseVO vo = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
                    if (vo.getStatus().equals("1")) {//成功
                        ToastUtil.showShortToast(R.string.actionsucceed);

                        Intent intent =  new Intent(FindPasswordStep2Activity.this,LoginActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void RequestFailed(int code) {

        super.RequestFailed(code);

    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared timer so no further ticks are posted; the timer cannot be reused after
        // this.
        timer.cancel();

        // The views are unbound after the timer stops, so at most one already queued tick can
        // still run, and the null checks handle it.
        ButterKnife.unbind(this);
    }

    @Override
    protected boolean hasRightTextBtn(){
        return true;
    }
}
