/*
 * Runs the second registration step, where the user types the verification code sent to the number
 * from step one. The expected code and the number arrive as intent extras. The code is checked on
 * the device by comparing the trimmed input with checkCode, and a match forwards the same intent
 * to the password step. A one-second Timer drives a countdown on the resend button, and a
 * successful resend reply replaces checkCode.
 */
package me.ppoint.android.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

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
 * 手机注册-第二步
 * <p/>
 * 输入验证码
 */
public class MobileRegisterStep2Activity extends BaseActivity {

    @Bind(R.id.mobile_register_step2_codeInput_ed)
    MaterialEditText mobileRegisterStep2CodeInputEd;
    @Bind(R.id.mobile_register_step2_regetcode_btn)
    Button mobileRegisterStep2RegetcodeBtn;
    @Bind(R.id.mobile_register_step2_next_btn)
    Button mobileRegisterStep2NextBtn;

    /**
     * The countdown task currently scheduled. startTimeTask replaces it, and the task cancels
     * itself through this field when the count runs out.
     */
    private TimerTask timeTask;
    private Timer timer = new Timer();// one per screen, cancelled in onDestroy
    /**
     * Seconds left on the resend button; it is changed only in startTimeTask and in the runnable
     * posted to the UI thread.
     */
    private int countTime = 60;

    /**
     * Starts as the step-one code and is overwritten by each successful resend, so only the latest
     * code is accepted.
     */
    private String checkCode = "";
    private String mobileNum = "";

    private MyHttpClient myHttpClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initCurrentActionBar();

        setContentView(R.layout.activity_mobile_register_step2);
        ButterKnife.bind(this);
        myHttpClient = new MyHttpClient(mHandler);


        checkCode = getIntent().getStringExtra("code");
        mobileNum = getIntent().getStringExtra("mobile");
        mobileRegisterStep2RegetcodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request, so the button is disabled at once and
                // cannot be pressed again while the reply is pending.
                startTimeTask();
                //重新获取验证码
                myHttpClient.getRegisterCode(MobileRegisterStep1Activity.Register_Mobile,"",mobileNum,getString(R.string.language));
            }
        });

        mobileRegisterStep2NextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查验证码是否正确
                if (StringUtils.isEmpty(getCode())) {
                    ToastUtil.showShortToast(R.string.contextIsEmpty);
                }else if(!getCode().equals(checkCode)){
                    ToastUtil.showShortToast(R.string.VerificationError);
                }else {
                    // Reusing the incoming intent keeps its "mobile" and "code" extras, which is
                    // how the password step gets the number.
                    Intent step3 = MobileRegisterStep2Activity.this.getIntent();
                    step3.setClass(MobileRegisterStep2Activity.this, MobileRegisterStep3Activity.class);
                    startActivity(step3);
                }

            }

        });

        // Runs once on entry, because step one has just requested a code, so the resend button
        // starts disabled.
        startTimeTask();

    }

    private void startTimeTask() {
        mobileRegisterStep2RegetcodeBtn.setEnabled(false);
        timeTask = new TimerTask() {

            @Override
            public void run() {

                // The timer thread only posts work; all view changes and the count update happen
                // on the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Trace with countTime 60: the first tick, at once, shows "60" and leaves
                        // 59. The tick 59 seconds later shows "1" and leaves 0. The next tick
                        // re-enables the button, restores its label and colours, cancels this task
                        // and leaves -1.
                        if (countTime <= 0) {
                            mobileRegisterStep2RegetcodeBtn.setEnabled(true);
                            mobileRegisterStep2RegetcodeBtn.setBackgroundColor(getResources().getColor(R.color.blue));
                            mobileRegisterStep2RegetcodeBtn.setText(R.string.code);
                            mobileRegisterStep2RegetcodeBtn.setTextColor(getResources().getColor(R.color.white));
                            timeTask.cancel();
                        } else {
                            mobileRegisterStep2RegetcodeBtn.setText(countTime + "");
                        }
                        countTime--;

                    }
                });
            }
        };
        // Reset before scheduling, so every resend counts down from 60 again. The grey colours
        // mark the waiting state until the task restores blue.
        countTime = 60;
        mobileRegisterStep2RegetcodeBtn.setTextColor(getResources().getColor(R.color.textColor_grey));
        mobileRegisterStep2RegetcodeBtn.setBackgroundColor(getResources().getColor(R.color.background_grey));
        // The first run comes with no delay and then every 1000 ms; each call adds a new task to
        // the same timer.
        timer.schedule(timeTask, 0, 1000);
    }

    private String getCode() {
        return mobileRegisterStep2CodeInputEd.getText().toString().trim();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from being scheduled once the screen is being destroyed.
        timer.cancel();
    }

    @Override
    public void RequestSuccess(Object obj, int Successype) {
        // Only a code-request reply changes state. Status "1" replaces checkCode with the new
        // result, and any other status leaves the previous code in force.
        if (obj != null) {
            // 17: 获取注册验证码
            if (Successype == AppConfig.HTTP_REGISTER_GETCODE) {
                try {
                    SimpleResponseVO temp = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
                    if (temp != null) {
                        if (temp.getStatus().equals("1")) {
                            checkCode = temp.getResult();
                        } else if (temp.getStatus().equals("3")) {
                        } else if (temp.getStatus().equals("5")){
                        }

                    }
                } catch (Exception ex) {
                    // Parse or read errors are only printed, and checkCode keeps its old value.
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
