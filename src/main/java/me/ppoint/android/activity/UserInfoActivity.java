/*
 * Shows the signed-in user's name, email and phone, and lets the user edit each through a dialog
 * that checks the input before it is sent to the server. onCreate binds the views, starts a
 * user-info request and attaches a click listener to each editable row. Each listener builds a
 * dialog from one shared input layout and stores it and its text field in shared fields. Replies
 * come back through RequestSuccess, told apart by request id: a user-info reply fills the views,
 * and a successful update starts a fresh user-info request so the screen shows the saved value.
 */
package me.ppoint.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import me.ppoint.android.R;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.StringUtils;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.net.MyHttpClient;
import me.ppoint.android.net.response.SimpleResponseVO;
import me.ppoint.android.net.response.UserInfoResponseVO;

public class UserInfoActivity extends BaseActivity {

    @Bind(R.id.activity_userinfo_userimg)
    CircleImageView activityUserinfoUserimg;
    @Bind(R.id.userinfo_headimgLayout)
    RelativeLayout userinfoHeadimgLayout;
    @Bind(R.id.activity_userinfo_username)
    TextView activityUserinfoUsername;
    @Bind(R.id.userinfo_NameLayout)
    RelativeLayout userinfoNameLayout;
    @Bind(R.id.activity_userinfo_phone)
    TextView activityUserinfoPhone;
    @Bind(R.id.userinfo_mobile_layout)
    RelativeLayout userinfoMobileLayout;
    @Bind(R.id.activity_userinfo_email)
    TextView activityUserinfoEmail;
    @Bind(R.id.userinfo_email_layout)
    RelativeLayout userinfoEmailLayout;
    @Bind(R.id.activity_userinfo_company)
    TextView activityUserinfoCompany;
    @Bind(R.id.userinfo_company_layout)
    RelativeLayout userinfoCompanyLayout;

    /**
     * Built in onCreate around the inherited handler; every request here goes through it, so it
     * must exist before any row can be clicked.
     */
    private MyHttpClient myHttpClient;

    /**
     * Shared by the name, email and phone rows; only the last dialog built is kept here.
     */
    private MaterialDialog changeInfoDialog;
    /**
     * Text field of the dialog built most recently; the positive callbacks read it through this
     * field, so it always points at the dialog currently open.
     */
    private MaterialEditText dataInputed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView.
        initCurrentActionBar();
        setContentView(R.layout.activity_userinfo);
        // Must come before the listeners below, which dereference the bound row layouts.
        ButterKnife.bind(this);
        myHttpClient = new MyHttpClient(mHandler);
        // Requested right away; until the reply arrives the labels keep their layout text, and the
        // edit dialogs start from that text.
        myHttpClient.getUserInfo();
        userinfoNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One dialog at a time across all three rows: while any of them is showing, a tap
                // on any row does nothing, so dataInputed cannot be swapped under an open dialog.
                if (changeInfoDialog == null || !changeInfoDialog.isShowing()) {
                    changeInfoDialog = null;
                    // autoDismiss(false) keeps the dialog open when a button is pressed, so a
                    // failed check can show its error in place; each callback dismisses the dialog
                    // itself.
                    changeInfoDialog = new MaterialDialog.Builder(UserInfoActivity.this)
                            .title(R.string.rename)
                            .customView(R.layout.dialog_rename, true)
                            .autoDismiss(false)
                            .positiveText(R.string.ok)
                            .negativeText(R.string.cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                    // Trimmed before checking, so "   " becomes "" and hits the
                                    // empty-input error rather than being sent.
                                    String nameStr = dataInputed.getText().toString().trim();
                                    if (nameStr.equals("")) {
                                        dataInputed.setError(getString(R.string.contextIsEmpty));
                                    } else if (StringUtils.getLength(nameStr) > 20) {
                                        dataInputed.setError(getString(R.string.MaxChar20));
                                    } else {
                                        // The dialog closes before the request starts; the label
                                        // is not changed here but only when the refreshed user
                                        // info arrives.
                                        materialDialog.dismiss();
                                        myHttpClient.updateUserInfo("name", nameStr, getString(R.string.language));
                                    }
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                    materialDialog.dismiss();
                                }
                            })
                            .build();
                    // The text field can be found only after build() has inflated the custom view.
                    dataInputed = (MaterialEditText) changeInfoDialog.getCustomView().findViewById(R.id.dialog_renameInput_ed);
                    // Pre-fills the current name and puts the cursor at its end; for "Anna" the
                    // selection goes to index 4.
                    dataInputed.setText(activityUserinfoUsername.getText().toString());
                    dataInputed.setSelection(activityUserinfoUsername.getText().toString().length());
                    changeInfoDialog.show();
                }
            }
        });

        // Same dialog flow as the name row, but the check is StringUtils.isEmail and the value is
        // sent under the key "email".
        userinfoEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeInfoDialog == null || !changeInfoDialog.isShowing()) {
                    changeInfoDialog = null;
                    changeInfoDialog = new MaterialDialog.Builder(UserInfoActivity.this)
                            .title(R.string.EmailInputTitle)
                            .customView(R.layout.dialog_rename, true)
                            .autoDismiss(false)
                            .positiveText(R.string.ok)
                            .negativeText(R.string.cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                    String nameStr = dataInputed.getText().toString().trim();
                                    if (nameStr.equals("")) {
                                        dataInputed.setError(getResources().getString(R.string.contextIsEmpty));
                                    } else if (!StringUtils.isEmail(nameStr)) {
                                        dataInputed.setError(getString(R.string.emailformatError));
                                    } else {
                                        materialDialog.dismiss();
                                        myHttpClient.updateUserInfo("email", nameStr, getString(R.string.language));
                                    }
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                    materialDialog.dismiss();
                                }
                            })
                            .build();
                    dataInputed = (MaterialEditText) changeInfoDialog.getCustomView().findViewById(R.id.dialog_renameInput_ed);
                    // If the email is unset, the label holds the NotSet text, so the field is
                    // pre-filled with that string.
                    dataInputed.setText(activityUserinfoEmail.getText().toString());
                    dataInputed.setSelection(activityUserinfoEmail.getText().toString().length());
                    changeInfoDialog.show();
                }
            }
        });

        // Same flow again; input must pass StringUtils.isMobileNum and is sent under the key
        // "mobilePhone".
        userinfoMobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeInfoDialog == null || !changeInfoDialog.isShowing()) {
                    changeInfoDialog = null;
                    changeInfoDialog = new MaterialDialog.Builder(UserInfoActivity.this)
                            .title(R.string.MobileInputTitle)
                            .customView(R.layout.dialog_rename, true)
                            .autoDismiss(false)
                            .positiveText(R.string.ok)
                            .negativeText(R.string.cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                    String nameStr = dataInputed.getText().toString().trim();
                                    // Empty input is checked first, so "" shows contextIsEmpty
                                    // rather than the format error.
                                    if (nameStr.equals("")) {
                                        dataInputed.setError(getResources().getString(R.string.contextIsEmpty));
                                    } else if (!StringUtils.isMobileNum(nameStr)) {
                                        dataInputed.setError(getString(R.string.moblieFormatError));
                                    } else {
                                        materialDialog.dismiss();
                                        myHttpClient.updateUserInfo("mobilePhone", nameStr, getString(R.string.language));
                                    }
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                    materialDialog.dismiss();
                                }
                            })
                            .build();
                    dataInputed = (MaterialEditText) changeInfoDialog.getCustomView().findViewById(R.id.dialog_renameInput_ed);
                    dataInputed.setText(activityUserinfoPhone.getText().toString());
                    dataInputed.setSelection(activityUserinfoPhone.getText().toString().length());
                    changeInfoDialog.show();
                }
            }
        });

    }

    /**
     * Called from onCreate before the content view is set; it styles the inherited action bar and
     * gives it the user-info title.
     */
    private void initCurrentActionBar() {
        initActionBar(getActionBar());
        setActionBarTitle(R.string.UserInfo);
    }

    @Override
    protected boolean hasBackButton() {
        // Asks BaseActivity for a back button on this screen.
        return true;
    }

    /**
     * Dispatches on reqId; a reply with any other id is ignored.
     */
    @Override
    public void RequestSuccess(Object obj, int reqId) {
        try {
            // 4: user info request, 23: user info update request
            if (reqId == AppConfig.HTTP_USER_GETINFO) {
                // A status of "1" counts as success; any other value is handled as a failed reply.
                UserInfoResponseVO vo = JsonParseUtil.BaseJsonParse(obj, UserInfoResponseVO.class);
                if (vo.getStatus().equals("1")) {
                    activityUserinfoUsername.setText(vo.getResult().getUserInfo().getName());
                    // Also stores the name in UserToken, so the saved name follows the server's
                    // value after each refresh.
                    UserToken.setName(vo.getResult().getUserInfo().getName());
                    // An empty email or phone shows the NotSet text instead of a blank label.
                    if (StringUtils.isEmpty(vo.getResult().getUserInfo().getEmail())) {
                        activityUserinfoEmail.setText(R.string.NotSet);
                    } else
                        activityUserinfoEmail.setText(vo.getResult().getUserInfo().getEmail());
                    if (StringUtils.isEmpty(vo.getResult().getUserInfo().getMobilePhone())) {
                        activityUserinfoPhone.setText(R.string.NotSet);
                    } else
                        activityUserinfoPhone.setText(vo.getResult().getUserInfo().getMobilePhone());
                } else {
                    // The screen cannot show anything without the user's data, so it closes after
                    // the toast.
                    ToastUtil.showShortToast(R.string.NetworkUnstable);
                    finish();
                }
            } else if (reqId == AppConfig.HTTP_UPDATE_USER_INFO) {
                SimpleResponseVO vo = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
                if (vo.getStatus().equals("1")) {
                    // A successful update does not change the labels directly; this second request
                    // refetches everything, and its reply updates the views and UserToken.
                    myHttpClient.getUserInfo();
                    ToastUtil.showShortToast(R.string.changeSuc);

                } else {
                    // A failed update leaves the screen open with the old values.
                    ToastUtil.showShortToast(R.string.NetworkUnstable);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void RequestFailed(int ErrorCode) {
        super.RequestFailed(ErrorCode);
    }
}
