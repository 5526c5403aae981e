/*
 * Runs the second email sign-up step, where the typed code is compared on the device with an
 * expected code. That code first comes from the previous screen and is replaced when a resend
 * succeeds. A 60-second countdown on the resend button starts when the screen opens and again on
 * each resend, and Timer ticks are moved onto the UI thread. A matching code forwards the same
 * intent, extras included, to step three.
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

public class EmailRegisterStep2Activity extends BaseActivity {
	@Bind(R.id.email_register_step2_codeInput_ed)
	MaterialEditText emailRegisterStep2CodeInputEd;
	@Bind(R.id.email_register_step2_regetcode_btn)
	Button emailRegisterStep2RegetcodeBtn;
	@Bind(R.id.email_register_step2_next_btn)
	Button emailRegisterStep2NextBtn;
	/**
	 * Holds the current countdown task in a field so the tick can cancel itself when the count
	 * runs out.
	 */
	private TimerTask timeTask;
	private Timer timer = new Timer();// one per screen, cancelled in onDestroy
	/**
	 * Seconds left on the resend countdown; it is only read and decremented inside the UI-thread
	 * runnable.
	 */
	private int countTime = 60;
	private MyHttpClient myHttpClient;
	/**
	 * Expected verification code; onCreate replaces it with the intent value, and a status 1
	 * resend reply replaces it again.
	 */
	private String checkCode="";
	private String emailAdress ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCurrentActionBar();
		setContentView(R.layout.activity_email_register_step2);
		ButterKnife.bind(this);
		myHttpClient =new MyHttpClient(mHandler);
		checkCode=this.getIntent().getStringExtra("code");
		emailAdress=this.getIntent().getStringExtra("email");
		emailRegisterStep2RegetcodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The countdown disables the button first, so another resend cannot fire until the
				// previous countdown has finished.
				startTimeTask();
				myHttpClient.getRegisterCode(MobileRegisterStep1Activity.Register_Email,emailAdress,"",getString(R.string.language));


			}
		});
		emailRegisterStep2NextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty((getCode()))) {
					ToastUtil.showShortToast("验证码不能为空");
				}else if (!getCode().equals(checkCode)){
					ToastUtil.showShortToast("验证码错误");
				}
				else {
					// Reusing this screen's intent carries the email and code extras on to step
					// three, which reads the email from them.
					Intent intent=getIntent();
					intent.setClass(EmailRegisterStep2Activity.this,EmailRegisterStep3Activity.class);
					startActivity(intent);
				}
			}
		});

		startTimeTask();

	}
	private void initCurrentActionBar() {
		initActionBar(getActionBar());
		setActionBarTitle(R.string.emailRegister);
	}
	private String getCode() {
		return emailRegisterStep2CodeInputEd.getText().toString().trim();
	}

	private void startTimeTask() {
		emailRegisterStep2RegetcodeBtn.setEnabled(false);
		timeTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// With countTime reset to 60, the first tick shows 60 and the sixtieth
						// shows 1. The sixty-first tick, about a minute in, finds 0, restores the
						// button and cancels the task, which leaves countTime at -1 until the next
						// reset.
						if (countTime <= 0) {
							emailRegisterStep2RegetcodeBtn.setEnabled(true);
							emailRegisterStep2RegetcodeBtn.setBackgroundColor(getResources().getColor(R.color.blue));
							emailRegisterStep2RegetcodeBtn.setText(R.string.code);
							emailRegisterStep2RegetcodeBtn.setTextColor(getResources().getColor(R.color.white));
							timeTask.cancel();
						} else {
							emailRegisterStep2RegetcodeBtn.setText(countTime + "");
						}
						countTime--;
					}
				});
			}
		};
		// The tick reads the field when it runs, not when the task is built, so resetting here
		// still takes effect.
		countTime = 60;
		emailRegisterStep2RegetcodeBtn.setTextColor(getResources().getColor(R.color.textColor_grey));
		emailRegisterStep2RegetcodeBtn.setBackgroundColor(getResources().getColor(R.color.background_grey));
		timer.schedule(timeTask, 0, 1000);
	}
	@Override
	public void RequestSuccess(Object obj, int Event_Type){
		if (obj != null) {
			// 17: register code request
			if (Event_Type == AppConfig.HTTP_REGISTER_GETCODE) {
				try {
					SimpleResponseVO simpleResponseVO = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
					if (simpleResponseVO != null) {
						// Only status 1 changes the expected code; statuses 5 and 6 just show a
						// toast.
						if (simpleResponseVO.getStatus().equals("1")) {
							checkCode=simpleResponseVO.getResult();
						} else if (simpleResponseVO.getStatus().equals("3")) {
						} else if (simpleResponseVO.getStatus().equals("5")) {
							ToastUtil.showShortToast(R.string.emailformatError);
						}else if (simpleResponseVO.getStatus().equals("6")) {
							ToastUtil.showShortToast(R.string.emailExisted);
						}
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
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the shared timer stops further ticks from touching the views after the screen
		// is gone.
		timer.cancel();
	}

}
