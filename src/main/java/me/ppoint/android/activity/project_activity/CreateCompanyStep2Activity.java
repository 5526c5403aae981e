/*
 * Second company-creation step. It collects a project name, a partner email, an optional tag
 * message and a list of CC addresses, then opens step 3 with the data from both steps. Text
 * watchers re-check the project name, partner email and tag on each edit and keep three flags
 * current. Next reads those flags. CC addresses are kept only as inflated rows inside ccListLayout
 * and are read back from those rows when the intent is built. Step 1's three extras are taken from
 * this activity's own intent and passed on unchanged.
 */
package me.ppoint.android.activity.project_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import me.ppoint.android.R;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.StringUtils;
import me.ppoint.android.common.ToastUtil;

/**
 * 创建企业流程-第二步
 */
public class CreateCompanyStep2Activity extends BaseActivity {


    @Bind(R.id.et_name_project)
    EditText etNameProject;
    @Bind(R.id.name_point)
    TextView namePoint;
    @Bind(R.id.partner_email)
    EditText partnerEmail;

    @Bind(R.id.message_hint)
    TextView messageHint;
    @Bind(R.id.tag)
    EditText tag;
    @Bind(R.id.cc_email)
    EditText ccEmail;
    @Bind(R.id.im_add_cc)
    ImageView imAddCc;
    @Bind(R.id.cc_list_layout)
    LinearLayout ccListLayout;
    @Bind(R.id.customer_email)
    TextView customerEmail;
    /**
     * The project name and partner email start unfinished, so each must be typed at least once.
     * The tag starts finished because it may stay empty.
     */
    boolean isFinishProjectName = false;
    boolean isFinishPartnerEmail = false;
    boolean isFinishTag = true;

    /**
     * Holds the text addCC read most recently; nothing else reads it.
     */
    String emailCC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window so the focused field stays visible above the keyboard,
        // rather than resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initCurrentActionBar();
        setContentView(R.layout.activity_create_company_step2);
        ButterKnife.bind(this);
        ActivityUtil.getActivityUtil().addActivity(this);
        TextView finish = getActionBarRightText();
        /**
         * 下一步，跳转至第三步
         * */
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The project name is checked first, and its toast is the only message shown while
                // it is unfinished.
                if (isFinishProjectName) {
                    // Besides the flag, the partner email text is checked again with isEmail. The
                    // tag limit is checked too, and its toast is shown only when the email is
                    // acceptable.
                    if (!isFinishPartnerEmail || !StringUtils.isEmail(partnerEmail.getText().toString()) || !isFinishTag) {
                        if (!isFinishPartnerEmail) {
                            ToastUtil.showShortToast(getResources().getString(R.string.CompletePartnerEmail));
                            isFinishPartnerEmail = false;
                        } else if (!isFinishTag) {
                            ToastUtil.showLongToast("附加信息太长了哦");
                        }

                    } else {
                        Intent intent = new Intent(CreateCompanyStep2Activity.this, CreateCompanyStep3Activity.class);
                        //fromStep1
                        intent.putExtra("companyName", getIntent().getStringExtra("companyName"));
                        intent.putExtra("supervisorName", getIntent().getStringExtra("supervisorName"));
                        intent.putExtra("supervisorEmail", getIntent().getStringExtra("supervisorEmail"));
                        //fromStep2
                        intent.putExtra("projectName", etNameProject.getText().toString());
                        intent.putExtra("inviteEmail", partnerEmail.getText().toString());
                        intent.putExtra("privateMsg",tag.getText().toString());
                        // Each child of ccListLayout is assumed to be a LinearLayout whose first
                        // child is the TextView holding one address, as the casts require. The
                        // list keeps display order and is empty when no CC was added.
                        ArrayList<String> listEmail=new ArrayList<>();
                        for (int i=0;i<ccListLayout.getChildCount();i++){
                            LinearLayout ll=(LinearLayout)ccListLayout.getChildAt(i);
                            String cc=((TextView)ll.getChildAt(0)).getText().toString();
                            listEmail.add(cc);
                        }
                        // Passed as a string ArrayList under the key "ccEmail".
                        intent.putStringArrayListExtra("ccEmail",listEmail);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showShortToast(getResources().getString(R.string.CompleteProjectName));
                    isFinishProjectName = false;
                }
            }
        });
        initListener();

    }

    /**
     * 设置currentActionBar
     */
    private void initCurrentActionBar() {
        initActionBar(getActionBar());
        setActionBarTitle(getResources().getString(R.string.createProjectTitle));
        getActionBarRightText().setText(getResources().getString(R.string.next));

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
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);

    }

    @Override
    protected TextView getActionBarRightText() {
        return super.getActionBarRightText();
    }

    /**
     * The View parameter lets this serve as a click handler; nothing in this class calls it.
     */
    public void addCC(View view) {
        emailCC = ccEmail.getText().toString();
        // Only well-formed addresses are added, and an address already in the list is added again.
        // An invalid one leaves the input untouched and shows a format error.
        if (StringUtils.isEmail(emailCC)) {
            final LinearLayout addC = (LinearLayout) inflateView(R.layout.add_linearlayout_email);
            // Weight 1, with a top margin of 10 given in pixels, as setMargins takes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(0, 10, 0, 0);
            TextView textEmail = (TextView) addC.findViewById(R.id.text_add);
            ImageView imdele = (ImageView) addC.findViewById(R.id.im_delete_cc);
            textEmail.setText(emailCC);
            textEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.creat_highlight));
            // The delete icon removes exactly the row it belongs to, because the listener captures
            // the final addC.
            imdele.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ccListLayout.removeView(addC);

                }
            });
            ccListLayout.addView(addC, lp);
            // Clearing the input is what readies it for the next address.
            ccEmail.setText("");
            ccListLayout.invalidate();
        } else {

            ToastUtil.showShortToast(getResources().getString(R.string.emailformatError));
        }
    }

    /**
     * CreateCompanyStep2中的各种控件、初始化listener
     */
    public void initListener() {
        /**
         * etNameProject监听
         * */
        etNameProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit. Text longer than 40 characters is cut to its first 40,
                // and that setText re-enters this watcher. For example, pasting 45 characters
                // first clears the flag, then the 40-character text is checked by the else branch.
                String projectNameText = etNameProject.getText().toString();
                if (projectNameText.length() > 40) {
                    isFinishProjectName = false;
                    namePoint.setVisibility(View.VISIBLE);
                    CharSequence Char_new = projectNameText.subSequence(0,40);
                    etNameProject.setText(Char_new);
                } else {
                    // Within the limit, the flag is true only for non-empty text without special
                    // characters.
                    if (StringUtils.isContainsSpecialCharorEmpty(projectNameText)) {
                        isFinishProjectName = false;
                        namePoint.setVisibility(View.VISIBLE);
                    } else {
                        isFinishProjectName = true;
                        namePoint.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        /**
         * partnerEmail监听
         * */
        partnerEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The partner email is re-checked on every edit. An empty field counts as invalid
                // and shows the customerEmail marker.
                if (StringUtils.isEmail(partnerEmail.getText().toString())) {
                    isFinishPartnerEmail = true;
                    customerEmail.setVisibility(View.INVISIBLE);
                } else {
                    customerEmail.setVisibility(View.VISIBLE);
                    isFinishPartnerEmail = false;
                }
            }
        });
        /**
         * 对Tag监听。
         * */
        tag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text and text shorter than AppConfig.MESSAGE_LENGTH both pass. At or above
                // the limit, the flag is cleared and the toast repeats on every further edit.
                if (tag.getText().toString().length() == 0) {
                    isFinishTag = true;
                } else if (tag.getText().toString().length() < AppConfig.MESSAGE_LENGTH) {
                    isFinishTag = true;
                } else {
                    ToastUtil.showShortToast("260个字以内哦");
                    isFinishTag = false;
                }
            }
        });
    }


}
