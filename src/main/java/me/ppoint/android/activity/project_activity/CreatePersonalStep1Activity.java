/*
 * Collects the first step of creating a personal project, then starts CreatePersonalStep2Activity
 * with the results. That step is a project name, a partner email, an optional message and a list
 * of CC emails. Watchers set in initListener re-check each field after every edit, storing the
 * result in a flag and, for name and email, in an icon. The action bar's right text acts as Next:
 * its handler checks the flags and then either shows a toast or puts the fields into the intent.
 * addCC turns CC input into removable rows that are read back at click time.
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

public class CreatePersonalStep1Activity extends BaseActivity {

    @Bind(R.id.et_name_project)
    EditText etNameProject;
    @Bind(R.id.name_point)
    TextView namePoint;
    @Bind(R.id.im_project_name)
    ImageView imProjectName;
    @Bind(R.id.partner_email)
    EditText partnerEmail;
    @Bind(R.id.im_partner_email)
    ImageView imPartnerEmail;
    @Bind(R.id.message_hint)
    TextView messageHint;
    @Bind(R.id.tag)
    EditText tag;
    @Bind(R.id.cc_email)
    EditText ccEmail;
    @Bind(R.id.add_cc)
    ImageView addCc;
    @Bind(R.id.cc_list_layout)
    LinearLayout ccListLayout;

    /**
     * Holds the last CC text read by addCC; each call overwrites it, and it is used only inside
     * that call.
     */
    String emailCC;


    /**
     * The name and email flags become true only after their watchers accept an edit. The tag flag
     * starts true because an empty message is accepted.
     */
    boolean isFinishProjectName = false;
    boolean isFinishPartnerEmail = false;
    boolean isFinishTag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    // Panning instead of resizing keeps the focused field in view when the keyboard opens, without
    // reflowing the form.
    getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initCurrentActionBar();

        setContentView(R.layout.activity_create_personal_step1);
        // Binding must come after setContentView, because the fields are looked up in the inflated
        // layout. initListener relies on them being non-null.
        ButterKnife.bind(this);
        ActivityUtil.getActivityUtil().addActivity(this);

        TextView finish = getActionBarRightText();
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The email text is checked again here, not just the flag. On any failure a toast
                // is shown and the email flag is set from that text again.
                if (isFinishProjectName) {
                    //判断是否输入Email以及输入的是否为合法的Email
                    if (isFinishPartnerEmail && StringUtils.isEmail(partnerEmail.getText().toString()) && isFinishTag) {

                        // 如果输入的数据都合法，那么将输入的数据传递到下一个界面，并启动下一个界面
                        //预先将抄送人添加到listEmail集合中==============================================
                        int childNum = ccListLayout.getChildCount();
                        // Rebuilds the CC list from the rows shown at click time, so rows already
                        // deleted are left out. Each row's child at index 0 is cast to TextView,
                        // so the row layout must keep the address text first. With no rows, an
                        // empty list is still passed on.
                        ArrayList<String> listEmail = new ArrayList<>();
                        String cc;
                        for (int index = 0; index < childNum; index++) {
                            LinearLayout ll = (LinearLayout) ccListLayout.getChildAt(index);
                            cc = ((TextView)ll.getChildAt(0)).getText().toString();
                            listEmail.add(cc);
                        }
                        //=================================================================

                        Intent intent = new Intent(CreatePersonalStep1Activity.this, CreatePersonalStep2Activity.class);
                        // The strings are read from the fields at click time under these four
                        // keys, not taken from the flags.
                        intent.putExtra("projectName", etNameProject.getText().toString());
                        intent.putExtra("inviteEmail", partnerEmail.getText().toString());
                        intent.putExtra("privateMsg", tag.getText().toString());
                        intent.putStringArrayListExtra("ccEmail", listEmail);
                        startActivity(intent);

                    } else {
                        // This toast also appears when only the message is too long, because
                        // isFinishTag is part of the same check. For example, a valid name and
                        // email with an over-length message still reach this branch.
                        ToastUtil.showShortToast(getResources().getString(R.string.CompletePartnerEmail));
                        isFinishPartnerEmail = StringUtils.isEmail(partnerEmail.getText().toString());

                    }

                } else {
                    ToastUtil.showShortToast(getResources().getString(R.string.CompleteProjectName));
                    isFinishProjectName = false;

                }

            }
        });

        initListener();

    }

    private void initCurrentActionBar() {
        this.initActionBar(this.getActionBar());
        this.setActionBarTitle(getResources().getString(R.string.createProjectTitle));
        this.getActionBarRightText().setText(getResources().getString(R.string.next));
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected boolean hasRightTextBtn() {
        return true;
    }


    /**
     * Appends the typed address as a new row when StringUtils.isEmail accepts it, then empties the
     * field. Otherwise it shows the format-error toast and keeps the text so it can be corrected.
     * The view argument is unused. Nothing checks for duplicates, so an address added twice is
     * sent twice.
     */
    public void addCC(View view) {
        emailCC = ccEmail.getText().toString();
        if (StringUtils.isEmail(emailCC)) {
            final LinearLayout addC = (LinearLayout) inflateView(R.layout.add_linearlayout_email);

            // The row wraps its content with a weight of 1.0. setMargins takes pixels, so the
            // 10-unit top gap varies with screen density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
            );

            lp.setMargins(0, 10, 0, 0);

            TextView textEmail = (TextView) addC.findViewById(R.id.text_add);
            ImageView imdele = (ImageView) addC.findViewById(R.id.im_delete_cc);

            textEmail.setText(emailCC);
            textEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.creat_highlight));
            // Each delete icon removes the row captured in the final addC, so no index is needed
            // and removal stays correct after other rows are deleted.
            imdele.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ccListLayout.removeView(addC);
                }
            });
            ccListLayout.addView(addC, lp);

            ccEmail.setText("");
            ccListLayout.invalidate();
        } else {
            ToastUtil.showShortToast(getResources().getString(R.string.emailformatError));
        }


    }

    /**
     * Each watcher recomputes its flag from the whole current text after every edit, deletions
     * included.
     */
    public void initListener() {


        etNameProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A name over 40 characters is cut to its first 40 and marked invalid. A
                // 45-character paste, for example, keeps characters 0 to 39. Calling setText here
                // runs this watcher again on the shortened text before the lines below execute.
                String projectName = etNameProject.getText().toString();
                if (projectName.length() > 40) {

                    isFinishProjectName = false;

                    // 超过40个字时截断到40个字
                    CharSequence Char_new = projectName.subSequence(0, 40);
                    etNameProject.setText(Char_new);
                    imProjectName.setVisibility(View.VISIBLE);
                    imProjectName.setBackgroundDrawable(getResources().getDrawable(R.drawable.erro));
                } else {
                    //判断输入的项目名称是否为空或包含特殊符号
                    if (StringUtils.isContainsSpecialCharorEmpty(projectName)) {
                        isFinishProjectName = false;
                        imProjectName.setVisibility(View.VISIBLE);
                        imProjectName.setBackgroundDrawable(getResources().getDrawable(R.drawable.erro));
                    } else {
                        isFinishProjectName = true;
                        imProjectName.setVisibility(View.VISIBLE);
                        imProjectName.setBackgroundDrawable(getResources().getDrawable(R.drawable.succ));
                    }
                }
            }
        });


        partnerEmail.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The icon becomes visible on the first edit and from then on mirrors
                // isFinishPartnerEmail.
                if (StringUtils.isEmail(partnerEmail.getText().toString())) {
                    isFinishPartnerEmail = true;
                    imPartnerEmail.setVisibility(View.VISIBLE);
                    imPartnerEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.succ));
                } else {
                    isFinishPartnerEmail = false;
                    imPartnerEmail.setVisibility(View.VISIBLE);
                    imPartnerEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.erro));
                }

            }
        });

        tag.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A message shorter than AppConfig.MESSAGE_LENGTH, empty included, is accepted. At
                // that length or more, the flag is cleared and a toast appears on each edit. The
                // text is not cut, so Next keeps failing until the message is shortened.
                if (tag.getText().toString().length() == 0) {
                    isFinishTag = true;
                } else if (tag.getText().toString().length() < AppConfig.MESSAGE_LENGTH) {
                    isFinishTag = true;
                } else {
                    ToastUtil.showShortToast("是260个字以内哦");
                    isFinishTag = false;
                }


            }
        });


    }

}
