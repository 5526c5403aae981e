/*
 * Invites people to a project, either by email or through a WeChat share. The finish button checks
 * the typed email, asks for confirmation and sends MemList with addPeoples. inviteByWechat shows
 * the loading view and asks the server for an invite code, which RequestSuccess hands to ShareText
 * for sending to WeChat. Every reply that reaches RequestSuccess ends with finish(), so the screen
 * closes after one answered request.
 */
package me.ppoint.android.activity.multi_mem_manage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import me.ppoint.android.R;
import me.ppoint.android.activity.ProjectDetailsActivity;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.StringUtils;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.net.MyHttpClient;
import me.ppoint.android.net.response.SimpleResponseVO;
import me.ppoint.android.widget.LoadingDialog;

public class InviteMemberActivity extends BaseActivity {

    @Bind(R.id.input_name)
    EditText inputName;
    @Bind(R.id.loadingView)
    LoadingDialog loadingView;
    /**
     * Created empty in onCreate, so each visit starts a new list for addPeoples.
     */
    ArrayList<InviteMember> MemList;
    String projectId;
    /**
     * Used both as the single point in onCreate and as the key for the WeChat invite code.
     */
    String pinpointId;
    /**
     * Used as the share title, inside the share description and as a query parameter.
     */
    String projectName;
    InviteMember inviteMem;
    MyHttpClient myHttpClient;
    /**
     * Set by reg2Wx in onCreate; ShareText depends on it.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_member);
        ButterKnife.bind(this);
        initCurrentActionBar();
        myHttpClient = new MyHttpClient(mHandler);
        ArrayList<InviteMember.Point> PointList = new ArrayList<>();
        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        pinpointId = intent.getStringExtra("pinpointId");
        projectName = intent.getStringExtra("ProjectName");

        MemList = new ArrayList<>();
        // Builds an InviteMember local to onCreate, holding one point: the intent's pinpointId
        // with a fixed name.
        InviteMember inviteMem = new InviteMember();
        InviteMember.Point pinpoint = new InviteMember().new Point();
        pinpoint.setId(pinpointId);
        pinpoint.setName("这里是默认的呢");
        PointList.add(pinpoint);
        inviteMem.setPointList(PointList);
        TextView finish = getActionBarRightText();
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String Email = inputName.getText().toString();
                // Empty input gets a long toast and a valid email opens the confirmation dialog;
                // any other input gets no message.
                if (StringUtils.isEmpty(Email)) {
                    ToastUtil.showLongToast(getString(R.string.emailIsEmpty));
                } else if (StringUtils.isEmail(Email)) {
                    new MaterialDialog.Builder(InviteMemberActivity.this)
                            .title(R.string.notification)
                            .content("Invite" + Email + "?")
                            .positiveText(R.string.ok)
                            .negativeText(R.string.cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                    inviteMem.setName(Email);
                                    // Listed once, also when a failed send is confirmed again.
                                    if (!MemList.contains(inviteMem)) {
                                        MemList.add(inviteMem);
                                    }
                                    // The app's language string goes along with the member list;
                                    // the reply is handled in RequestSuccess.
                                    myHttpClient.addPeoples(projectId, MemList, getResources().getString(R.string.language));
                                    materialDialog.dismiss();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                    materialDialog.dismiss();
                                }
                            })
                            .build()
                            .show();
                }
            }
        });
        // Runs last in onCreate, so api is set before any invite-code reply can call ShareText.
        reg2Wx();
    }

    /**
     * Creates the WeChat API object for this activity and registers the app ID with it.
     */
    private void reg2Wx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initCurrentActionBar() {
        initActionBar(getActionBar());
        setActionBarTitle(getString(R.string.inviteTeamMates));
        getActionBarRightText().setText(getString(R.string.finsh));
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
     * Only hides the loading view; unlike RequestSuccess it shows no message, does not call super
     * and leaves the screen open.
     */
    @Override
    public void RequestFailed(int code) {
        if (loadingView != null)
            loadingView.showLoadUi(false);
    }

    @Override
    public void RequestSuccess(Object obj, int type) {
        // loadingView becomes null once onDestroy unbinds the views, so a late reply skips hiding
        // it.
        if (loadingView != null)
            loadingView.showLoadUi(false);

        if (obj != null) {
            // 39: members added to the project
            if (type == AppConfig.HTTP_INVITE_2_PROJECT) {
                final Intent intent = new Intent(this, ProjectDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
                ToastUtil.showShortToast(getString(R.string.invition_send));
            } else if (type != AppConfig.HTTP_INVITE_BY_WX) {
                ToastUtil.showLongToast(getString(R.string.nonetwork));
            }
            // 66: WeChat invite code received
            if (type == AppConfig.HTTP_INVITE_BY_WX) {
                try {
                    SimpleResponseVO vo = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
                    // A null parse result or status throws here, and the empty catch hides it, so
                    // no toast appears but finish() still runs.
                    if (vo.getStatus().equals("1")) {
                        ShareText(vo.getResult());
                    } else if (vo.getStatus().equals("3")) {
                        ToastUtil.showShortToast(R.string.NotAuthorized);
                    } else {
                        ToastUtil.showShortToast(R.string.NetworkUnstable);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            ToastUtil.showLongToast(getString(R.string.nonetwork));
        }
        // Runs after every reply, including a successful WeChat share.
        finish();
    }

    /**
     * Does nothing when WeChat is not installed. Otherwise it sends a web page to a chat session,
     * with the invite code and project name as URL-encoded query parameters.
     */
    private void ShareText(String inviteID) throws UnsupportedEncodingException {
        if (api.isWXAppInstalled()) {
            WXWebpageObject webpage = new WXWebpageObject();
            // String.valueOf turns a missing project name into the text "null", so only a null
            // invite code makes URLEncoder throw, and that is swallowed by the caller's empty
            // catch.
            webpage.webpageUrl = "https://www.invite-share.example/open.html?" + "code=" + URLEncoder.encode(inviteID, "UTF-8") + "&" + "name=" + URLEncoder.encode(String.valueOf(projectName), "UTF-8");
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = projectName;
            msg.description = getString(R.string.WXInviteDetails, UserToken.getName(), projectName);
            // The thumbnail is decoded from the app's icon drawable on every share.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_pinpoint);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }

    @Override
    public void RequestCancel() {
        super.RequestCancel();
    }

    /**
     * Shows the loading view and requests an invite code for the pinpoint and project;
     * RequestSuccess or RequestFailed hides the loading view again.
     */
    public void inviteByWechat(View view) {
        loadingView.showLoadUi(true);
        myHttpClient.getWXInviteCode(pinpointId, projectId);
    }
}
