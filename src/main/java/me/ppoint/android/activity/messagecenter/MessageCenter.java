/*
 * Message center screen that fetches system messages once on creation and shows them in two tabs.
 * The reply arrives in RequestSuccess, which sorts the returned messages by type into two lists
 * and then opens the notification tab. Clicking a tab header recolours both headers and swaps the
 * matching fragment into fragment_layout. Each fragment is created on first use from the current
 * list and reused afterwards, and it receives that list through a "list" argument.
 */
package me.ppoint.android.activity.messagecenter;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import me.ppoint.android.R;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.net.MyHttpClient;

public class MessageCenter extends BaseActivity implements View.OnClickListener {
    /**
     * Both stay null until their tab is first shown; onClick uses null to decide whether to build
     * a new fragment or reuse the kept one.
     */
    private MessageFragment messageFragment;
    private NotificationFragment notificationFragment;
    //获取接口返回的数据
    private ArrayList<MessagePOJO> messageList;
    //分类传送至不同的fragment;
    private ArrayList<MessagePOJO> systemMessageList = new ArrayList<MessagePOJO>();
    /**
     * Types 0, 3 and 4 from the response are added here; types 1 and 2 go to systemMessageList.
     */
    private ArrayList<MessagePOJO> InviteMessageList = new ArrayList<MessagePOJO>();
    //0：Project邀请
    public static final String MSG_TYPE_INVITE = "0";
    //1：法务邀请
    public static final String MSG_TYPE_LAW = "1";
    //4:注册接受邀请
    public static final String MSG_TYPE_REGIST_ACCEPT_INVITE = "4";
    //3:member邀请
    public static final String MSG_TYPE_MEMBER = "3";
    //2:聊天
    public static final String MSG_TYPE_CHAT = "2";
    @Bind(R.id.notification)
    TextView notification;
    @Bind(R.id.message)
    TextView message;
    @Bind(R.id.list_item)
    ListView listItem;
    @Bind(R.id.fragment_layout)
    RelativeLayout fragmentLayout;

    MyHttpClient myHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center_layout);
        ButterKnife.bind(this);

        message.setOnClickListener(this);
        notification.setOnClickListener(this);
        initCurrentActionBar();
        myHttpClient = new MyHttpClient(mHandler);
        // Asks for system messages with "1" and the language string from resources; the result is
        // handled in RequestSuccess under AppConfig.SYSTEM_MESSAGE.
        myHttpClient.getSystemMessage(
                "1", getString(R.string.language));

    }

    private void initCurrentActionBar() {
        initActionBar(getActionBar());
        setActionBarTitle(getString(R.string.message_center));
    }

    /**
     * Always builds a fresh NotificationFragment carrying systemMessageList and puts it in the
     * container, overwriting the kept instance. RequestSuccess calls this so the notification tab
     * appears once the data is sorted.
     */
    private void notificationFragment() {
        FragmentManager fm = this.getFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", systemMessageList);
        // 开启事务
        FragmentTransaction transaction = fm.beginTransaction();
        //给转场添加动画
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // 将内容区域替换为对应的实例
        notificationFragment = new NotificationFragment();
        notificationFragment.setArguments(bundle);
        transaction.replace(R.id.fragment_layout, notificationFragment);
        // 提交一个事务
        transaction.commit();
    }

    /**
     * Same steps as notificationFragment but with InviteMessageList; it runs only from onClick, on
     * the first click of the message tab.
     */
    private void messageFragment() {
        FragmentManager fm = this.getFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", InviteMessageList);
        // 开启事务
        FragmentTransaction transaction = fm.beginTransaction();
        //给转场添加动画
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // 将内容区域替换为对应的实例
        messageFragment = new MessageFragment();

        messageFragment.setArguments(bundle);
        transaction.replace(R.id.fragment_layout, messageFragment);
        // 提交一个事务
        transaction.commit();
    }


    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the binder's unbind, which nulls the four bound view fields.
        ButterKnife.unbind(this);
    }


    @Override
    public void onClick(View v) {
        FragmentManager fm = this.getFragmentManager();
        // 开启事务
        FragmentTransaction transaction = fm.beginTransaction();

        //给转场添加动画
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        switch (v.getId()) {

            case R.id.notification:
                // The tapped header turns blue and the other turns black, marking the current tab.
                notification.setTextColor(getResources().getColor(R.color.blue));

                message.setTextColor(getResources().getColor(R.color.black));
                // Once RequestSuccess has run, this field is set, so a click then reuses that
                // instance instead of building a new one.
                if (notificationFragment == null) {

                    notificationFragment();
                } else {
                    transaction.replace(R.id.fragment_layout, notificationFragment);
                    transaction.commit();
                }
                break;
            case R.id.message:
                message.setTextColor(getResources().getColor(R.color.blue));
                notification.setTextColor(getResources().getColor(R.color.black));
                // The message tab has no fragment until its first click, which builds one; later
                // clicks swap the same instance back in.
                if (messageFragment == null) {
                    messageFragment();
                } else {
                    transaction.replace(R.id.fragment_layout, messageFragment);
                    transaction.commit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void RequestSuccess(Object obj, int type) {
        super.RequestSuccess(obj, type);
        if (obj != null) {
            switch (type) {
                // 获取系统消息
                case AppConfig.SYSTEM_MESSAGE:
                    // Any exception while parsing or sorting is caught and printed, and
                    // notificationFragment is then skipped, so the tab is not shown.
                    try {
                        MessageRequestVO vo = JsonParseUtil.BaseJsonParse(obj, MessageRequestVO.class);

                        // Status "1" means messages were returned, and "0" shows the no-network
                        // toast. Any other status sorts nothing, yet in all three cases the
                        // notification tab is shown afterwards.
                        if (vo.getStatus().equals("1")){
                            messageList = vo.getResult().getMsgList();
                            // Each successful reply appends to both lists, and nothing clears
                            // them first, so a repeated reply adds the same messages again.
                            for (int i = 0; i < messageList.size(); i++) {
                                MessagePOJO message = messageList.get(i);
                                // Types are compared as strings against the constants above. For
                                // example, a message with type "3" goes to InviteMessageList and
                                // one with "2" goes to systemMessageList; any other type fits no
                                // case and is dropped.
                                switch (message.getMsgType()) {
                                    case MSG_TYPE_INVITE:
                                        InviteMessageList.add(message);
                                        break;
                                    case MSG_TYPE_MEMBER:
                                        InviteMessageList.add(message);
                                        break;
                                    case MSG_TYPE_REGIST_ACCEPT_INVITE:
                                        InviteMessageList.add(message);
                                        break;
                                    case MSG_TYPE_LAW:
                                    case MSG_TYPE_CHAT:
                                        systemMessageList.add(message);
                                        break;
                                }

                            }
                        }else if (vo.getStatus().equals("0")){
                            ToastUtil.showShortToast(getString(R.string.nonetwork));
                        }

                        notificationFragment();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    @Override
    public void RequestFailed(int code) {
        super.RequestFailed(code);
        // Every failed request shows the same no-network toast, whatever its code.
        ToastUtil.showShortToast(getResources().getString(R.string.nonetwork));
    }
}
