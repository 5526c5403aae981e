/*
 * Runs the first step of password recovery. The user types a username and the code drawn in a
 * locally generated image, and checkUserExist checks that code before sending an account-exists
 * check by email or mobile number. RequestSuccess chains the replies: a successful check requests
 * a recovery code for the same username. A successful code request then opens
 * FindPasswordStep2Activity with the username and the server's result.
 */
package me.ppoint.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;

import me.ppoint.android.R;
import me.ppoint.android.activity.register.MobileRegisterStep1Activity;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.RandomCode;
import me.ppoint.android.common.StringUtils;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.net.MyHttpClient;
import me.ppoint.android.net.response.SimpleResponseVO;

/**
 * (1-1 忘记密码)
 * 忘记密码第一步
 * 输入用户名  验证码随机码   验证码输入框   下一步按钮
 */
public class FindPasswordActivity extends BaseActivity{

	@Bind(R.id.findpassword_usernameInput_ed) MaterialEditText findpasswordUsernameInputEd;
	@Bind(R.id.findpassword_codeInput_ed) MaterialEditText findpasswordCodeInputEd;
	@Bind(R.id.findpassword_randomCode_iv) ImageView findpasswordRandomCodeIv;
	@Bind(R.id.findpassword_next_btn) Button findpasswordNextBtn;

	/**
	 * checkUserExist compares the typed code with this object's getCode, so the image and the
	 * expected code must come from this same instance.
	 */
	private RandomCode mRandomCode;
	private MyHttpClient myHttpClient ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCurrentActionBar();
		setContentView(R.layout.activity_findpassword_step1);
		ButterKnife.bind(this);
		/* 初始化代码 */
		myHttpClient = new MyHttpClient(mHandler);
		mRandomCode = new RandomCode();
		findpasswordRandomCodeIv.setImageBitmap(mRandomCode.createBitmap()); //设置随机码
		
		/* 随机码点击事件 */
		findpasswordRandomCodeIv.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				findpasswordRandomCodeIv.setImageBitmap(mRandomCode.createBitmap()); //设置随机码
				
			}
		});
		
		/* 下一步    验证用户名是否已经存在 */
		findpasswordNextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkUserExist();
			}
		});
		
	}
	
	
	/* 验证用户名是否已经存在   然后判断是否已经注册  Step1—>Step2 */
	public void checkUserExist(){
		// The typed code is trimmed and compared with equals, so it must match exactly, including
		// letter case. The username is checked only after the code passes.
		String RandomCodeTxt = findpasswordCodeInputEd.getText().toString().trim();
		if(StringUtils.isEmpty(RandomCodeTxt)){
			ToastUtil.showShortToast(R.string.contextIsEmpty);
		}else if(!RandomCodeTxt.equals(mRandomCode.getCode())){
			ToastUtil.showShortToast(R.string.VerificationError);
		}else{
			String usernameTxt = findpasswordUsernameInputEd.getText().toString().trim();
			if(StringUtils.isEmpty(usernameTxt)){
				ToastUtil.showShortToast(R.string.UserNameIsEmpty);
			}else{
				// Email is tested before mobile number, and the check request gets the value in
				// one slot and an empty string in the other.
				if(StringUtils.isEmail(usernameTxt)!=false){
					myHttpClient.registTiedAccountCheck(usernameTxt,"");
				}else if(StringUtils.isMobileNum(usernameTxt)!=false){
					myHttpClient.registTiedAccountCheck("", usernameTxt);
				}else {ToastUtil.showShortToast(R.string.IncorrectMobileEmail); }
			}				
		}
	}
	
	private void initCurrentActionBar() {
		initActionBar(getActionBar());
		setActionBarTitle(R.string.forgotPasswordTitle);
		// The right-hand action bar text opens the first mobile registration step.
		getActionBarRightText().setText(R.string.register);
		getActionBarRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindPasswordActivity.this,MobileRegisterStep1Activity.class);
				startActivity(intent);
			}
		});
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
	public void RequestSuccess(Object obj, int requestCode) {
		SimpleResponseVO rs;
		if(obj!=null){
			//跳转
			if (requestCode == AppConfig.HTTP_CHECK_ACCOUNT_EXIST) {
				try {
					rs = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
					if(rs.getStatus().equals("1")){//校验成功
						// The username is read from the field again when the reply arrives, so an
						// edit made after tapping next changes which account gets the code. Here
						// mobile is tested first, the reverse of the order in checkUserExist.
						String UserName = findpasswordUsernameInputEd.getText().toString().trim();
						if(StringUtils.isMobileNum(UserName)){
							myHttpClient.getForgotPasswordCode("", UserName,getResources().getString(R.string.language));
						}else {
							myHttpClient.getForgotPasswordCode(UserName, "",getResources().getString(R.string.language));
						}
					}else if(rs.getStatus().equals("4")){//手机已经被注册
						ToastUtil.showShortToast(R.string.UserNameDontExist);
					}else if(rs.getStatus().equals("6")){//邮箱已经被注册
						ToastUtil.showShortToast(R.string.UserNameDontExist);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				//获取验证码
			} else if (requestCode == AppConfig.HTTP_GETCODE_BY_USERNAME) {
				try{
					rs = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
					// Any status other than "1" leaves the user on this screen with no message.
					if(rs.getStatus().equals("1")){//获取成功
						ToastUtil.showShortToast(R.string.CodeValid30Mins);
						Intent intent = new Intent(this,FindPasswordStep2Activity.class);
						intent.putExtra("username", findpasswordUsernameInputEd.getText().toString().trim());
						// rs.getResult() is forwarded to step 2 under "code", alongside the
						// trimmed username.
						intent.putExtra("code",rs.getResult());//包含验证码
						startActivity(intent);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding after super.onDestroy nulls the bound views, so nothing may touch them after
		// this point.
		ButterKnife.unbind(this);
	}
}
