/*
 * Runs one group chat screen. History comes over HTTP through MyHttpClient, whose replies arrive
 * in RequestSuccess or RequestFailed, while live messages come from a MultiUserChat room joined on
 * a background thread. Sending takes two steps: the HTTP call stores the message, then its reply
 * supplies time, avatar and id, and openfireSendMsg broadcasts a "__"-joined string that
 * RoomMessageListener splits back apart. currentSendMsg carries the text between the two steps,
 * and mList, changed only on the main thread, holds what ChatListAdapter shows.
 */
package me.ppoint.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ppoint.android.R;
import me.ppoint.android.activity.multi_mem_manage.InviteMemberActivity;
import me.ppoint.android.adapter.ChatListAdapter;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.StringUtils;
import me.ppoint.android.common.TDevice;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.im.MyConnect;
import me.ppoint.android.model.BaseEvent;
import me.ppoint.android.model.HandlerEventModel;
import me.ppoint.android.net.MyHttpClient;
import me.ppoint.android.net.response.ChatResponseVO;
import me.ppoint.android.net.response.SendMessageResponseVO;
import me.ppoint.android.net.response.SimpleResponseVO;
import me.ppoint.android.net.response.model.ChatMessagePOJO;
import me.ppoint.android.widget.LoadingDialog;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Description : 聊天大厅
 */
public class PinPointChatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.pinpoint_chat_talkList)
    ListView pinpointChatTalkList;
    @Bind(R.id.pinpoint_chat_refreshLayout)
    SwipeRefreshLayout pinpointChatRefreshLayout;
    @Bind(R.id.pinpoint_chat_input_ed)
    EditText pinpointChatInputEd;
    @Bind(R.id.pinpoint_chat_send_btn)
    TextView pinpointChatSendBtn;
    @Bind(R.id.pinpoint_chat_deal_btn)
    ImageView pinpointChatDealBtn;
    @Bind(R.id.loadingView)
    LoadingDialog loadingView;
    /**
     * Adapter for the list view; the accept and reject taps on its rows come back through
     * mAcceptBtnClick.
     */
    private ChatListAdapter mAdapter;
    /**
     * Messages in display order, oldest first: the first load replaces it, older pages go in front
     * and room messages are appended.
     */
    private List<ChatMessagePOJO> mList;
    /**
     * Set while an older-page request is out, so a second pull does nothing until a reply or a
     * failure clears it.
     */
    private boolean isRefresh = false;
    /**
     * The page count the server reports and the last page asked for; page 1 comes with the first
     * load.
     */
    int totalPage = 0, currPage = 1;

    /**
     * messageBlong starts as "1" and is replaced by the first load's memberBelong; it goes out
     * with every send. mAcceptStr keeps the accepted message's text until the accept reply
     * broadcasts it.
     */
    String acceptUser = "", teamStatus = "1", messageBlong = "1", mAcceptStr = "";
    String pinPointName = "";

    /**
     * Written by the join thread and by the login event, and read on the main thread; it is null
     * until a join succeeds, and every broadcast needs it.
     */
    private MultiUserChat mChat;
    private final RoomMessageListener messageListener = new RoomMessageListener();
    String projectid;
    /**
     * roomStatus comes from the intent and turns "1" once a room message carries the accept part;
     * it picks the deal dialog's title and the kind of message that dialog sends.
     */
    String pinpointid, roomStatus = "0";

    private MaterialDialog mRenameDialog;
    private MaterialEditText renameInput;

    private MaterialDialog dealDialog;
    private EditText dealInput;

    private ChatListAdapter.AcceptBtnClick mAcceptBtnClick;
    private MyHttpClient myHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitActionBar();
        setContentView(R.layout.activity_pinpointchat);
        // Fills the @Bind fields from the layout just set; every widget use below depends on it.
        ButterKnife.bind(this);
        // Replies to this client's calls come back through mHandler into RequestSuccess or
        // RequestFailed, keyed by request type.
        myHttpClient = new MyHttpClient(mHandler);
        mAdapter = new ChatListAdapter(this);

        // The starting intent supplies the ids used by every request and the statuses that shape
        // the menu and the deal dialog.
        projectid = getIntent().getStringExtra("projectId");
        pinpointid = getIntent().getStringExtra("pinpointId");
        teamStatus = getIntent().getStringExtra("teamStatus");
        roomStatus = getIntent().getStringExtra("roomStatus");

        pinPointName = getIntent().getStringExtra("PinPointName");
        setActionBarTitle(pinPointName);

        pinpointChatRefreshLayout.setOnRefreshListener(this);
        pinpointChatRefreshLayout.setColorSchemeResources(R.color.blue, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        mAcceptBtnClick = new ChatListAdapter.AcceptBtnClick() {
            @Override
            public void onClick(int type, ChatMessagePOJO obj) {
                // Type 0 rejects. The notice is built now and stored in currentSendMsg, so the
                // send reply broadcasts it instead of the input box text. The format gets the
                // current user and the message's author, then the original content is appended.
                if (type == 0) {
                    String tempMessage = getResources().getString(R.string.rejectMessage);
                    currentSendMsg = String.format(tempMessage, UserToken.getUserName(), obj.getUserName()) + obj.getChatContent();
                    myHttpClient.sendMessage("0", projectid, pinpointid, currentSendMsg, messageBlong);
                } else {
                    // Any other type accepts: the author and the content are kept, and the
                    // HTTP_ACCEPT_CONDITIONS reply broadcasts mAcceptStr with an extra accept
                    // part.
                    acceptUser = obj.getUserName();
                    mAcceptStr = obj.getChatContent();
                    myHttpClient.AcceptConditions(obj.getId(), obj.getUserName(), pinpointid, projectid, obj.getChatContent());
                }
            }
        };

        mAdapter.setAcceptClickListener(mAcceptBtnClick);

        pinpointChatSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order. First a blank text after trimming, then a text too long by
                // StringUtils.getLength against AppConfig.MESSAGE_LENGTH. Last is the exact text
                // "test", which calls myHttpClient.test() and sends nothing.
                if (getMessage().trim().equals("")) {
                    ToastUtil.showShortToast(R.string.contextIsEmpty);
                } else if (StringUtils.getLength(getMessage()) > AppConfig.MESSAGE_LENGTH) {
                    ToastUtil.showShortToast(R.string.MaxChar50);
                } else if (getMessage().equals("test")) {
                    myHttpClient.test();
                } else {
                    TDevice.hideSoftKeyboard(pinpointChatInputEd);
                    // Sends as kind "0". The box is cleared only when the reply reports status
                    // "1", so a send that fails keeps the typed text.
                    myHttpClient.sendMessage("0", projectid, pinpointid, getMessage(), messageBlong);
                }
            }
        });

        pinpointChatDealBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDealDialog();
            }
        });

        // The first page is requested before the room join starts, and the two run independently.
        // Room messages that arrive before the history reply are replaced when that reply sets
        // mList.
        pinpointChatTalkList.setAdapter(mAdapter);
        myHttpClient.getTalkList(projectid, pinpointid);
        JoinChat();
    }

    /**
     * Puts the more icon on the action bar's right image; tapping it opens the bottom sheet menu.
     */
    public void InitActionBar() {
        initActionBar(getActionBar());
        getActionBarRightImg().setImageResource(R.drawable.icon_more);
        getActionBarRightImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBottomSheet();
            }
        });
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected boolean hasRightImgBtn() {
        return true;
    }

    /**
     * Cleared in onDestroy. The join thread reads it to stop retrying and to leave a room joined
     * too late; volatile lets that thread see the change.
     */
    private volatile boolean flag = true;

    /**
     * Joins the room named by pinpointid on a new thread, so the network waits stay off the main
     * thread.
     */
    public void JoinChat() {
        new Thread(new Runnable() {
            public void run() {
                int retry = 0;
                if (pinpointid != null) {
                    // Makes up to five attempts while no room is held, the screen lives and
                    // MyConnect reports a login. The wait grows with each try: 1 s after the
                    // first, 2 s after the second, up to 5 s. A successful join also waits its
                    // turn before the loop sees mChat set.
                    while (mChat == null && retry < 5 && flag && MyConnect.getIsLogin()) {
                        try {
                            mChat = MyConnect
                                    .getInstance().joinMultiUserChat(
                                            UserToken.getOpenFireUserName(),
                                            pinpointid,
                                            UserToken.getOpenFirePassword());
                            retry++;
                            Thread.sleep(retry * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            retry++;
                            SystemClock.sleep(retry * 1000);
                        }
                    }
                    // mChat is read once, so both checks below use the same value even if the
                    // login event resets the field meanwhile.
                    MultiUserChat chat = mChat;
                    if (chat != null && !flag) {
                        chat.leave(); // the screen was destroyed while this thread joined
                    } else if (chat != null) {
                        //添加消息监听（监听服务器发回来的消息）
                        chat.addMessageListener(messageListener);
                    }
                }
            }
        }).start();
    }

    /**
     * Text for the next broadcast. While empty, the send reply takes the text from the matching
     * input box; it is emptied after each broadcast and after each failed one.
     */
    private String currentSendMsg = "";

    /**
     * A swipe down loads the next older page. With totalPage 3 and currPage 1, the first pull asks
     * for page 2 and the second for page 3. The third toasts noMoreMessage and stops the spinner.
     */
    @Override
    public void onRefresh() {
        if (!isRefresh) {
            isRefresh = true;
            if (currPage < totalPage) {
                currPage += 1;
                myHttpClient.getMoreTalkList(projectid, pinpointid, UserToken.getUserID(), "" + currPage);
            } else {
                isRefresh = false;
                Toast.makeText(this, R.string.noMoreMessage, Toast.LENGTH_SHORT).show();
                pinpointChatRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Raw input text, untrimmed; callers trim only for the empty check.
     */
    public String getMessage() {
        return pinpointChatInputEd.getText().toString();
    }

    /**
     * Only a failed older-page request is undone here; other failed requests leave this screen's
     * fields as they were.
     */
    @Override
    public void RequestFailed(int code) {
        super.RequestFailed(code);
        if (isRefresh) {
            isRefresh = false;
            currPage -= 1; // the page failed: the next pull asks for it again
            pinpointChatRefreshLayout.setRefreshing(isRefresh);
        }
    }


    /**
     * Runs on the connection's thread for each room message and hands the parsed message to the
     * main thread. The send path adds nothing to mList, so this user's own sent messages appear
     * only when they come back through here.
     */
    class RoomMessageListener implements PacketListener {

        @Override
        public void processPacket(Packet packet) {
            org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
            String body = message.getBody();
            // Messages without a body are ignored.
            if (body != null) {
                // content__time__headImg__userName__userId__chatId__messageType__messageBelong[__accept]
                String[] messageContent = body.split("__");
                // the content may hold "__" itself: it takes every part before the last 7 (8 with accept)
                int cut = messageContent.length - (body.endsWith("__accept") ? 9 : 8);
                // "hi__there__t__img__name__uid__cid__0__1" splits into 9 parts, so cut is 1.
                // Parts 0 and 1 join back into "hi__there", and the array becomes the 8 expected
                // parts.
                if (cut > 0) {
                    String content = TextUtils.join("__", Arrays.copyOfRange(messageContent, 0, cut + 1));
                    messageContent = Arrays.copyOfRange(messageContent, cut, messageContent.length);
                    messageContent[0] = content;
                }
                // Shorter bodies do not follow the layout and are dropped.
                if (messageContent.length < 8) {
                    return;
                }
                // Exactly nine parts means the accept part was sent, which sets roomStatus to "1"
                // for the deal dialog.
                if (messageContent.length == 9) {
                    roomStatus = "1";
                }

                final ChatMessagePOJO cmsg = new ChatMessagePOJO();
                cmsg.setChatContent(messageContent[0]);
                cmsg.setCreateTime(messageContent[1]);
                cmsg.setUserHeadImg(messageContent[2]);
                cmsg.setUserName(messageContent[3]);
                cmsg.setUserId(messageContent[4]);
                cmsg.setId(messageContent[5]);
                // The seventh part goes to isConfirmMessage and the eighth to messageBelong, in
                // the order openfireSendMsg writes them.
                cmsg.setIsConfirmMessage(messageContent[6]);
                cmsg.setMessageBelong(messageContent[7]);
                cmsg.setPpId(pinpointid);

                // the list and its adapter change on the main thread only, as the replies change them
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mList == null) {
                            mList = new ArrayList<>();
                        }
                        mList.add(cmsg);
                        mAdapter.setData(mList);
                        // Message 100 makes mUIHandler redraw the list and scroll to the newest
                        // row.
                        mUIHandler.sendEmptyMessage(100);
                    }
                });
            }

        }

    }

    /**
     * Main-thread handler: 100 redraws the adapter and scrolls to the last row, and 101 adds the
     * room listener when a room is held.
     */
    private Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                mAdapter.notifyDataSetChanged();
                pinpointChatTalkList.setSelection(mAdapter.getCount() - 1);
            } else if (msg.what == 101) {
                if (mChat != null) {
                    mChat.addMessageListener(messageListener);
                }
            }
        }
    };

    /**
     * Dispatches a parsed HTTP reply by request type. A null obj does nothing. Any exception
     * thrown while handling is printed and swallowed, so a reply without the expected result
     * leaves the screen unchanged.
     */
    @Override
    public void RequestSuccess(Object obj, int type) {
        try {
            if (obj != null) {
                // The first load is checked apart from the chain below, so its reply still runs
                // through the remaining type checks.
                if (type == AppConfig.HTTP_GET_TALK_LIST) {
                    if (isRefresh) {
                        isRefresh = false;
                        pinpointChatRefreshLayout.setRefreshing(isRefresh);
                    }
                    ChatResponseVO data = JsonParseUtil.BaseJsonParse(obj, ChatResponseVO.class);
                    if (data != null && data.isSuc()) {
                        // Replaces the whole list, resets messageBlong for later sends and scrolls
                        // to the newest message.
                        mList = data.getResult().getChatList();
                        messageBlong = data.getResult().getMemberBelong();
                        mAdapter.setMemberBlong(messageBlong);
                        totalPage = data.getResult().getTotalPage();
                        mAdapter.setData(mList);
                        mAdapter.notifyDataSetChanged();

                        pinpointChatTalkList.setSelection(mAdapter.getCount() - 1);

                    } else {
                        ToastUtil.showShortToast(R.string.NetworkUnstable);
                    }
                }

                if (type == AppConfig.HTTP_MORE_TALKE_LIST) {
                    if (isRefresh) {
                        isRefresh = false;
                        pinpointChatRefreshLayout.setRefreshing(isRefresh);
                    }
                    ChatResponseVO data = JsonParseUtil.BaseJsonParse(obj, ChatResponseVO.class);
                    if (data != null && data.isSuc()) {
                        // Puts the older page in front: the current messages are copied aside, and
                        // the fetched page with the copy appended becomes mList. Shown [m5, m6]
                        // and fetched [m3, m4] give [m3, m4, m5, m6]. The list is not scrolled
                        // here.
                        List<ChatMessagePOJO> tempList = new ArrayList<>();
                        tempList.addAll(mList);
                        mList.clear();
                        mList = data.getResult().getChatList();
                        mList.addAll(tempList);

                        totalPage = data.getResult().getTotalPage();
                        mAdapter.setData(mList);
                        mAdapter.notifyDataSetChanged();


                    } else {
                        ToastUtil.showShortToast(R.string.NetworkUnstable);
                    }
                } else if (type == AppConfig.HTTP_SEND_MESSAGE) {
                    SendMessageResponseVO data = JsonParseUtil.BaseJsonParse(obj, SendMessageResponseVO.class);
                    if (data != null) {
                        // Status "1" broadcasts a plain send. currentSendMsg is still empty here
                        // unless a reject notice set it, so the text comes from the input box,
                        // which is then cleared.
                        if (data.getStatus().equals("1")) {
                            try {
                                if (currentSendMsg.equals("")) {
                                    currentSendMsg = getMessage();
                                }
                                pinpointChatInputEd.setText("");

                                openfireSendMsg(data.getResult().getMsgTime(), data.getResult().getUserHeadImg(),
                                        data.getResult().getIsConfirm(), data.getResult().getMessageBelong(), data.getResult().getChatId());

                            } catch (Exception e) {
                                e.printStackTrace();
                                currentSendMsg = "";
                                ToastUtil.showShortToast(R.string.NetworkUnstable); // saved, but not sent to the room
                            }
                        } else if (data.getStatus().equals("3")) {
                            try {
                                // Statuses "3" and "2" are handled the same way but take their
                                // text from the deal dialog's input.
                                if (currentSendMsg.equals("")) {
                                    currentSendMsg = dealInput.getText().toString();
                                }
                                dealInput.setText("");
                                openfireSendMsg(data.getResult().getMsgTime(), data.getResult().getUserHeadImg(),
                                        data.getResult().getIsConfirm(), data.getResult().getMessageBelong(), data.getResult().getChatId());
                            } catch (Exception e) {
                                e.printStackTrace();
                                currentSendMsg = "";
                                ToastUtil.showShortToast(R.string.NetworkUnstable); // saved, but not sent to the room
                            }
                        } else if (data.getStatus().equals("2")) {
                            try {
                                if (currentSendMsg.equals("")) {
                                    currentSendMsg = dealInput.getText().toString();
                                }
                                dealInput.setText("");
                                openfireSendMsg(data.getResult().getMsgTime(), data.getResult().getUserHeadImg(),
                                        data.getResult().getIsConfirm(), data.getResult().getMessageBelong(), data.getResult().getChatId());
                            } catch (Exception e) {
                                e.printStackTrace();
                                currentSendMsg = "";
                                ToastUtil.showShortToast(R.string.NetworkUnstable); // saved, but not sent to the room
                            }
                        }
                    }
                } else if (type == AppConfig.HTTP_EXIT_PINPOINT) {
                    // Leaving needs isSuc, and then the screen closes.
                    SimpleResponseVO data = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
                    if (data != null && data.isSuc()) {
                        Toast.makeText(PinPointChatActivity.this, R.string.actionsucceed, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        ToastUtil.showShortToast(R.string.NetworkUnstable);
                    }
                } else if (type == AppConfig.HTTP_DELETE_PINPOINT) {
                    // Status "4" shows DeleteProjectError, "1" closes the screen, and any other
                    // status shows deleteFailure.
                    SimpleResponseVO data = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
                    if (data != null) {
                        if (data.getStatus().equals("4")) {
                            ToastUtil.showShortToast(R.string.DeleteProjectError);
                        } else if (data.getStatus().equals("1")) {
                            ToastUtil.showShortToast(R.string.actionsucceed);
                            finish();
                        } else {
                            Toast.makeText(PinPointChatActivity.this, R.string.deleteFailure, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        ToastUtil.showShortToast(R.string.NetworkUnstable);
                    }
                } else if (type == AppConfig.HTTP_ACCEPT_CONDITIONS) {
                    // A confirmed accept is broadcast with a ninth part, "accept", which makes
                    // every receiver set roomStatus to "1"; the main input box is cleared as well.
                    // Status "-3" shows repeatConfirmTips.
                    SendMessageResponseVO data = JsonParseUtil.BaseJsonParse(obj, SendMessageResponseVO.class);
                    if (data != null) {
                        if (data.getStatus().equals("1")) {
                            try {
                                if (currentSendMsg.equals("")) {
                                    currentSendMsg = mAcceptStr;
                                }
                                pinpointChatInputEd.setText("");

                                openfireSendMsg(data.getResult().getMsgTime(), data.getResult().getUserHeadImg(),
                                        data.getResult().getIsConfirm(), data.getResult().getMessageBelong(), data.getResult().getChatId(), "accept");

                            } catch (Exception e) {
                                e.printStackTrace();
                                currentSendMsg = "";
                                ToastUtil.showShortToast(R.string.NetworkUnstable); // saved, but not sent to the room
                            }
                        } else if (data.getStatus().equals("-3")) {
                            ToastUtil.showShortToast(R.string.repeatConfirmTips);
                        }
                    } else {
                        ToastUtil.showShortToast(R.string.NetworkUnstable);
                    }
                } else if (type == AppConfig.HTTP_USER_DELETE_MESSAGE) {
                    SimpleResponseVO data = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
                    if (data != null) {
                        if (data.getStatus().equals("1")) {

                        }
                    } else {
                        ToastUtil.showShortToast(R.string.NetworkUnstable);
                    }
                } else if (type == AppConfig.HTTP_RENAME_PINPOINT) {
                    // pinPointName already holds the name that was sent, so on success the title
                    // just shows it.
                    SimpleResponseVO data = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
                    if (data != null) {
                        if (data.isSuc()) {
                            ToastUtil.showShortToast(R.string.changeSuc);
                            setActionBarTitle(pinPointName);
                        } else if (data.getStatus().equals("-1")) {
                            ToastUtil.showShortToast(R.string.ChangePinPointNameError);
                        }
                    } else {
                        ToastUtil.showShortToast(R.string.NetworkUnstable);
                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts currentSendMsg to the room, joined by "__", in this order: content, time, avatar,
     * user name, user id, chat id, message type and belong. This is the order RoomMessageListener
     * reads back. It throws when no room is held or the send fails, leaving currentSendMsg for the
     * caller to clear; on success it empties it.
     */
    public void openfireSendMsg(String msgTime, String headimg, String messageType, String messageBlong, String chatid) throws Exception {
        String msg = currentSendMsg +
                "__" +
                msgTime +
                "__" +
                headimg +
                "__" +
                UserToken.getUserName() +
                "__" +
                UserToken.getUserID() +
                "__" +
                chatid +
                "__" +
                messageType +
                "__" +
                messageBlong;

        mChat.sendMessage(msg);
        currentSendMsg = "";
    }

    /**
     * Same layout with exStr as a ninth part; receivers treat a body ending in "__accept" as nine
     * parts.
     */
    public void openfireSendMsg(String msgTime, String headimg, String messageType, String messageBlong, String chatid, String exStr) throws Exception {
        String msg = currentSendMsg +
                "__" +
                msgTime +
                "__" +
                headimg +
                "__" +
                UserToken.getUserName() +
                "__" +
                UserToken.getUserID() +
                "__" +
                chatid +
                "__" +
                messageType +
                "__" +
                messageBlong +
                "__" +
                exStr;

        mChat.sendMessage(msg);
        currentSendMsg = "";
    }

    /**
     * Builds a fresh sheet on every tap; the buttons are set for the default case first and then
     * changed by teamStatus.
     */
    public void openBottomSheet() {
        View view = getLayoutInflater().inflate(R.layout.layout_bottom_sheet, null);
        TextView renamebtn = (TextView) view.findViewById(R.id.bottom_sheet_btn1);
        TextView invitebtn = (TextView) view.findViewById(R.id.bottom_sheet_btn2);
        TextView deleteBtn = (TextView) view.findViewById(R.id.bottom_sheet_btn3);
        TextView cancelBtn = (TextView) view.findViewById(R.id.bottom_sheet_cancel);

        final Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        renamebtn.setText(R.string.editpinpointname);
        renamebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                showPinPointRenameDialog(pinPointName);
            }
        });

        invitebtn.setText(R.string.inviteTeamMates);
        invitebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                Intent intent = new Intent(PinPointChatActivity.this, InviteMemberActivity.class);
                intent.putExtra("projectId", projectid);
                intent.putExtra("pinpointId", pinpointid);
                intent.putExtra("ProjectName", getIntent().getStringExtra("ProjectName"));
                startActivity(intent);
            }
        });

        deleteBtn.setText(R.string.deletePinpoint);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting asks for confirmation first, and the request carries the app's language
                // string.
                new MaterialDialog.Builder(PinPointChatActivity.this)
                        .title(R.string.confirmdelete)
                        .positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                materialDialog.dismiss();
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                materialDialog.dismiss();
                                myHttpClient.DeletePinPoint(projectid, pinpointid, getString(R.string.language));
                            }
                        }).show();
            }


        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        // teamStatus "1" hides rename and invite and turns the third button into an immediate
        // exit, with no confirmation. "3" keeps rename and invite but also exits. Any other value
        // keeps the confirmed delete.
        if (teamStatus.equals("1")) {
            renamebtn.setVisibility(View.GONE);
            invitebtn.setVisibility(View.GONE);
            deleteBtn.setText(R.string.exitProject);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myHttpClient.ExitPinPoint(pinpointid);
                    mBottomSheetDialog.dismiss();
                }
            });
        } else if (teamStatus.equals("3")) {
            deleteBtn.setText(R.string.exitProject);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myHttpClient.ExitPinPoint(pinpointid);
                    mBottomSheetDialog.dismiss();
                }
            });
        }
    }

    /**
     * The dialog is built once and reused, so dealInput keeps its text between openings until a
     * send reply clears it.
     */
    public void showDealDialog() {
        if (dealDialog == null) {
            dealDialog = new MaterialDialog
                    .Builder(this)
                    .customView(R.layout.dialog_dealinput, true)
                    .autoDismiss(false)
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            // autoDismiss is off, so invalid text keeps the dialog open with a
                            // toast; only a sent request closes it.
                            String str = dealInput.getText().toString().trim();
                            if (str.equals("")) {
                                ToastUtil.showShortToast(R.string.contextIsEmpty);
                            } else if (StringUtils.getLength(str) > AppConfig.MESSAGE_LENGTH) {
                                ToastUtil.showShortToast(R.string.MaxChar260);
                            } else {
                                // Sends kind "2" when roomStatus is "1", otherwise kind "1"; the
                                // reply's status then picks the broadcast branch.
                                if (roomStatus.equals("1")) {
                                    myHttpClient.sendMessage("2", projectid, pinpointid, str, messageBlong);
                                } else {
                                    myHttpClient.sendMessage("1", projectid, pinpointid, str, messageBlong);
                                }
                                materialDialog.dismiss();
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
            dealInput = (EditText) dealDialog.getCustomView().findViewById(R.id.dialog_dealInput);

        }

        // The title is chosen on every show, since roomStatus can change while the dialog is kept.
        if (!roomStatus.equals("1")) {
            dealDialog.setTitle(R.string.finalize);
        } else {
            dealDialog.setTitle(R.string.refuse);
        }
        dealDialog.show();

    }

    /**
     * Built on first use only, so currentName fills the field just once; later openings show
     * whatever the field last held.
     */
    private void showPinPointRenameDialog(String currentName) {
        if (mRenameDialog == null) {
            mRenameDialog = new MaterialDialog.Builder(this)
                    .title(R.string.rename)
                    .customView(R.layout.dialog_rename, true)
                    .autoDismiss(false)
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            String nameStr = renameInput.getText().toString().trim();
                            // Names are capped at 20 by StringUtils.getLength; errors show on the
                            // field and the dialog stays open.
                            if (nameStr.equals("")) {
                                renameInput.setError(getString(R.string.contextIsEmpty));
                            } else if (StringUtils.getLength(nameStr) > 20) {
                                renameInput.setError(getString(R.string.MaxChar20));
                            } else {
                                try {
                                    // The name is stored before the request, so the rename reply
                                    // can set the title from it.
                                    pinPointName = nameStr;
                                    myHttpClient.updatePinPoint(pinpointid, nameStr);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                materialDialog.dismiss();
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            materialDialog.dismiss();
                        }
                    }).build();

            renameInput = (MaterialEditText) mRenameDialog.getCustomView().findViewById(R.id.dialog_renameInput_ed);
            renameInput.setText(currentName);
            renameInput.setSelection(currentName.length());
        }
        mRenameDialog.show();
    }

    /**
     * After a fresh chat login the old room handle is dropped and a new join thread starts.
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        if (event.getEventId() == HandlerEventModel.OpenFireLoginIn) {
            mChat = null;
            JoinChat();
        }

    }

    /**
     * Clearing flag stops a join thread that is still retrying, or makes it leave a room it joins
     * too late. A room held here is left only if it reports isJoined.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        flag = false;
        if (mChat != null && mChat.isJoined()) {
            mChat.leave();
            mChat = null;
        }
        loadingView.release();
    }

    /**
     * Closes the screen directly with finish().
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
