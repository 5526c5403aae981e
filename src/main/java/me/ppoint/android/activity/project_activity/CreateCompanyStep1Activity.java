/*
 * Collects a company name, a supervisor name and a supervisor email, then opens the second
 * creation step with them as intent extras. onCreate sets up the action bar, inflates and binds
 * the layout, registers with ActivityUtil and installs the field listeners. The action bar's right
 * text acts as the Next button. The field listeners only write the three completion flags and show
 * or hide a marker view beside each field. Next reads the flags in field order and either shows a
 * toast for the first one still unmet or starts step 2.
 */
package me.ppoint.android.activity.project_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.ppoint.android.R;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.StringUtils;
import me.ppoint.android.common.ToastUtil;

/**
 * 创建企业流程。
 */
public class CreateCompanyStep1Activity extends BaseActivity {


    @Bind(R.id.et_name_company)
    EditText etNameCompany;
    @Bind(R.id.name_point)
    TextView namePoint;
    @Bind(R.id.monitor_name)
    EditText monitorName;
    @Bind(R.id.Monitor_point)
    TextView MonitorPoint;
    @Bind(R.id.monitor_email)
    EditText monitorEmail;
    @Bind(R.id.monitor_email_point)
    TextView monitorEmailPoint;
    /**
     * These three flags gate the Next button. All start false, so each field must pass its check
     * once before step 2 can open. The two name flags change only when their field loses focus,
     * which Next also causes. The email flag changes on every edit.
     */
    boolean isFinishCompanyName = false;
    boolean isFinishMonitorName = false;
    boolean isFinishMonitorEmail = false;
     AutoCompleteAdater cursorAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCurrentActionBar();
        setContentView(R.layout.activity_create_company_step1);
        ButterKnife.bind(this);
        // Registers this screen with the shared ActivityUtil instance, as step 2 also does.
        ActivityUtil.getActivityUtil().addActivity(this);
        initFocusListener();
        // The right text view was labelled "next" in initCurrentActionBar; here it gets its click
        // handler.
        TextView finish = getActionBarRightText();
        /**
         * 一些判断完成即可进入下一步！
         * */
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCurrentFocus returns null when no view in the window has focus, hence the
                // check below.
                View focusView = CreateCompanyStep1Activity.this.getCurrentFocus();
                // Clearing the focus runs the focused field's check first, so its flag is current.
                if (focusView != null) {
                    focusView.clearFocus();
                }
                // Only the first unmet field is reported. For example, a valid company name with
                // an empty supervisor name shows only the CompleteResponsiveFullName toast, even
                // if the email is also invalid.
                if (!isFinishCompanyName){
                    ToastUtil.showShortToast(getResources().getString(R.string.CompleteCompanyName));
                }
                else if (!isFinishMonitorName){
                    ToastUtil.showShortToast(getResources().getString(R.string.CompleteResponsiveFullName));
                }
                else if (!isFinishMonitorEmail){
                    ToastUtil.showShortToast(getResources().getString(R.string.CompleteResponsiveEmail));
                }
                else {
                    // The text is read again at click time. These three extra keys are the ones
                    // step 2 reads from its own intent and forwards to step 3.
                    Intent intent = new Intent(CreateCompanyStep1Activity.this, CreateCompanyStep2Activity.class);
                    intent.putExtra("companyName",etNameCompany.getText().toString());
                    intent.putExtra("supervisorName",monitorName.getText().toString());
                    intent.putExtra("supervisorEmail",monitorEmail.getText().toString());
                    startActivity(intent);
                }

            }
        });


    }
	/**
	 * 初始化输入框监听
	 */
    private void initFocusListener() {
        /**
         * 焦点改变事件。
         */
        etNameCompany.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The text is read on every focus change, but only a loss of focus validates it.
                String companyName = etNameCompany.getText().toString();
                if (!hasFocus) {
                    // An empty name and a name with special characters get the same toast and the
                    // same flag.
                    if (!StringUtils.isContainsSpecialCharorEmpty(companyName)) {
                        // Length comes from StringUtils.getLength rather than String.length, and
                        // exactly 100 passes. For example, a getLength of 101 clears the flag and
                        // shows the marker.
                        if (StringUtils.getLength(companyName) > 100) {
                            isFinishCompanyName = false;
                            namePoint.setVisibility(View.VISIBLE);
                            ToastUtil.showShortToast(getResources().getString(R.string.CompanyName50MaxChar));
                        } else {
                            namePoint.setVisibility(View.INVISIBLE);
                            isFinishCompanyName = true;
                        }
                    } else {
                        isFinishCompanyName = false;
                        namePoint.setVisibility(View.VISIBLE);
                        ToastUtil.showShortToast(getResources().getString(R.string.CompanyNameEmpty));
                    }
                }
            }
        });
        /**
         * 焦点变化。
         */
        monitorName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                String monitorNameText = monitorName.getText().toString();
                if (!hasFocus) {
                    // Unlike the company name, the supervisor name has no length limit here, only
                    // the empty or special-character check.
                    if (!StringUtils.isContainsSpecialCharorEmpty(monitorNameText)) {
                        isFinishMonitorName = true;
                        MonitorPoint.setVisibility(View.INVISIBLE);
                    } else {
                        MonitorPoint.setVisibility(View.VISIBLE);
                        isFinishMonitorName = false;
                        ToastUtil.showShortToast(getResources().getString(R.string.ResponsiveNameEmpty));
                    }
                }
            }
        });

        /**
         * 判断邮箱地址
         */
        monitorEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the flag always matches the current text. No toast is
                // shown here; the message comes only from Next.
                String emailText = monitorEmail.getText().toString();
                // Empty and malformed addresses end the same way, with the flag false and the
                // marker shown.
                if (StringUtils.isEmpty(emailText)) {
                    isFinishMonitorEmail = false;
                    monitorEmailPoint.setVisibility(View.VISIBLE);
                } else {
                    if (StringUtils.isEmail(emailText)) {
                        isFinishMonitorEmail = true;
                        monitorEmailPoint.setVisibility(View.INVISIBLE);
                    } else {
                        isFinishMonitorEmail = false;
                        monitorEmailPoint.setVisibility(View.VISIBLE);

                    }


                }
            }
        });
    }

    /**
     * 设置ActionBar
     */
    private void initCurrentActionBar() {
        // Both steps use the same title string, createProjectTitle, and the same "next" label on
        // the right text.
        initActionBar(getActionBar());
        setActionBarTitle(getResources().getString(R.string.createProjectTitle));
        getActionBarRightText().setText(getResources().getString(R.string.next));

    }

    /**
     * Returning true from both hooks asks the base activity for a back button and a right text
     * button; the latter is the Next control.
     */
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
        // Unbinding after super.onDestroy nulls the bound view fields through the generated
        // binder.
        ButterKnife.unbind(this);

    }

    /**
     * 获取ActionBar右侧文字控件。
     *
     * @return 右键控件
     */
    @Override
    protected TextView getActionBarRightText() {
        // Only delegates to the base class.
        return super.getActionBarRightText();
    }

}
