/*
 * Runs the first registration step, where the user enters a mobile number or, after tapping the
 * action bar's right text, an email address, ticks the agreement box and requests a verification
 * code. The static RegisterType records the active mode. changeRegisterType flips it along with
 * the field's labels, icon and input type, and attemptGetCode dispatches on it to a validator.
 * RequestSuccess reads it again to choose the second-step screen. The address that passed
 * validation is kept in registerAddress so the reply handler can pass it on with the code the
 * server returned.
 */
package me.ppoint.android.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;

import me.ppoint.android.R;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.StringUtils;
import me.ppoint.android.common.TDevice;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.net.MyHttpClient;
import me.ppoint.android.net.response.SimpleResponseVO;

/**
 * 手机注册-第一步
 */
public class MobileRegisterStep1Activity extends BaseActivity {

    /**
     * Values sent as the registration type in server calls and compared against RegisterType; the
     * second and third steps pass Register_Mobile directly.
     */
    public static final int Register_Email = 0;
    public static final int Register_Mobile = 1;

    @Bind(R.id.mobile_register_step1_MobileInput_ed)
    MaterialEditText mobileRegisterStep1MobileInputed;
    @Bind(R.id.mobile_register_step1_agree_cb)
    CheckBox         mobileRegisterStep1AgreeCb;
    @Bind(R.id.mobile_register_step1_next_btn)
    Button           mobileRegisterStep1NextBtn;
    @Bind(R.id.mobile_register_step1_InputTitle_tv)
    TextView mobileRegisterStep1InputTitleTv;
    @Bind(R.id.mobile_register_step1_InputIcon_iv)
    ImageView mobileRegisterStep1InputIconIv;
    @Bind(R.id.mobile_register_step1_InputHelpText_tv)
    TextView mobileRegisterStep1InputHelpTextTv;

    private MyHttpClient myHttpClient;

    /**
     * Address last accepted by a validator. It is set just before the code request so the reply
     * handler can forward it, and stays empty until then.
     */
    private String registerAddress = "";
    
    
    /**
     * Static, so every instance of this screen shares it. onCreate resets it so the mode always
     * matches the mobile layout set up there.
     */
    static int RegisterType = Register_Mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initCurrentActionBar();
        setContentView(R.layout.activity_mobile_register_step1);

        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        myHttpClient = new MyHttpClient(mHandler);

        mobileRegisterStep1NextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement box gates every code request; when it is unchecked, only a toast
                // appears and nothing is validated or sent.
                if(mobileRegisterStep1AgreeCb.isChecked()){
                    attemptGetCode();
                }else{
                    ToastUtil.showShortToast("请先同意示例用户协议");
                }
            }
        });

        setActionBarTitle(R.string.mobileRegister);
        getActionBarRightText().setText(R.string.emailRegisterBtn);

        // These four settings are the mobile half of changeRegisterType, applied here so the
        // screen starts in the mode RegisterType is reset to below.
        mobileRegisterStep1InputHelpTextTv.setText(R.string.MobileRegisterTips);
        mobileRegisterStep1InputTitleTv.setText(R.string.MobileInputTitle);
        mobileRegisterStep1MobileInputed.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileRegisterStep1InputIconIv.setImageResource(R.drawable.icon_phone);

        RegisterType = Register_Mobile;



    }

    private void initCurrentActionBar() {
        initActionBar(getActionBar());
        setActionBarTitle(R.string.mobileRegister);
        getActionBarRightText().setText(R.string.emailRegisterBtn);
        getActionBarRightText().setVisibility(View.VISIBLE);
        getActionBarRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeRegisterType();
            }
        });
    }
    
    private void changeRegisterType() {
        // Hiding the keyboard and clearing the text first means an address typed in one mode is
        // never checked against the other mode's rules.
        TDevice.hideSoftKeyboard(mobileRegisterStep1MobileInputed);
        mobileRegisterStep1MobileInputed.setText("");
        // Email switches to Mobile and any other value switches to Email. Starting from
        // Register_Mobile (1), one tap shows the email form and a second tap restores the mobile
        // form.
        if(RegisterType == Register_Email){
            setActionBarTitle(R.string.mobileRegister);
            getActionBarRightText().setText(R.string.emailRegisterBtn);
            mobileRegisterStep1InputHelpTextTv.setText(R.string.MobileRegisterTips);
            mobileRegisterStep1InputTitleTv.setText(R.string.MobileInputTitle);
            mobileRegisterStep1MobileInputed.setInputType(InputType.TYPE_CLASS_NUMBER);
            mobileRegisterStep1InputIconIv.setImageResource(R.drawable.icon_phone);
            RegisterType = Register_Mobile;
        }else{

            setActionBarTitle(R.string.emailRegister);
            getActionBarRightText().setText(R.string.mobileRegisterBtn);
            mobileRegisterStep1InputHelpTextTv.setText(R.string.EmailRegisterTips);
            mobileRegisterStep1InputTitleTv.setText(R.string.EmailInputTitle);
            // Text with the email-address variation replaces the number-only input used in mobile
            // mode.
            mobileRegisterStep1MobileInputed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
            mobileRegisterStep1InputIconIv.setImageResource(R.drawable.icon_email);
            RegisterType = Register_Email;
        }
        
    }

    private void attemptGetCode() {
        // Trimmed before validation, so input made only of spaces becomes an empty string before
        // the empty check.
        String temp = mobileRegisterStep1MobileInputed.getText().toString().trim();


        // If RegisterType held any other value, neither branch would run and no request would be
        // made.
        if(RegisterType == Register_Mobile){
            mobileGetCode(temp);
        }else if(RegisterType == Register_Email){
            emailGetCode(temp);
        }


    }
    
    private void mobileGetCode(final String str){
        // Checks run in order, empty first and then format; only input that passes both is stored
        // and sent.
        if(StringUtils.isEmpty(str)){
            ToastUtil.showShortToast(R.string.mobileisempty);
        }else if(!StringUtils.isMobileNum(str)){
            ToastUtil.showShortToast(R.string.moblieFormatError);
        }else{
            registerAddress = str;
            // The number goes in the third argument with the second left empty, the reverse of
            // emailGetCode. The language string is read from resources on each call.
            myHttpClient.getRegisterCode(RegisterType,"",str,getString(R.string.language));
        }
    }

    private void emailGetCode(final String str){
        if(StringUtils.isEmpty(str)){
            ToastUtil.showShortToast(R.string.emailIsEmpty);
        }else if(!StringUtils.isEmail(str)){
            ToastUtil.showShortToast(R.string.emailformatError);
        }else{
            registerAddress = str;
            myHttpClient.getRegisterCode(RegisterType,str,"",getString(R.string.language));
        }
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
    public void onBackPressed() {
        finish();
    }


    @Override
    public void RequestFailed(int FailType) {
        super.RequestFailed(FailType);
    }

    @Override
    public void RequestSuccess(Object obj, int Successype) {
        // A null reply, or a reply of any type other than the code request, is ignored. The
        // destination is chosen from RegisterType when the reply arrives, not when the request was
        // sent. So switching mode while waiting changes which step-two screen opens.
        if (obj != null) {
            // 17: 获取注册验证码
            if (Successype == AppConfig.HTTP_REGISTER_GETCODE) {
                try {
                    SimpleResponseVO temp = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
                    if (temp != null) {
                        if (temp.getStatus().equals("1")) {
                            if(RegisterType == Register_Mobile){
                                Intent step2 = new Intent(this, MobileRegisterStep2Activity.class);
                                step2.putExtra("mobile", registerAddress);
                                // The server's result travels as the "code" extra so
                                // MobileRegisterStep2Activity can compare it with what the user
                                // types.
                                step2.putExtra("code", temp.getResult());
                                startActivity(step2);
                            }else if(RegisterType == Register_Email){
                                Intent step2 = new Intent(this, EmailRegisterStep2Activity.class);
                                step2.putExtra("email", registerAddress);
                                step2.putExtra("code", temp.getResult());
                                startActivity(step2);
                            }

                        } else if (temp.getStatus().equals("3")) {
                        } else if (temp.getStatus().equals("4")) {
                            //手机号已存在
                            ToastUtil.showShortToast(R.string.mobileExisted);
                        } else if (temp.getStatus().equals("5")) {
                            ToastUtil.showShortToast(R.string.emailformatError);
                        } else if (temp.getStatus().equals("6")) {
                            ToastUtil.showShortToast(R.string.emailExisted);
                        }

                    }
                } catch (Exception ex) {
                    // Any exception while parsing or reading the reply is printed and otherwise
                    // ignored, so the screen stays as it was and shows no message.
                    ex.printStackTrace();
                }

            }

        }

    }

}
