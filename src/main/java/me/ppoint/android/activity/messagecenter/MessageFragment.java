/*
 * Invitation tab of the message center: it copies the messages from its "list" argument into a
 * list view whose rows offer accept and refuse buttons. A click on either button sends the row's
 * invite code through MyHttpClient and records the row in the adapter's currPos. Results come back
 * through mHandler, which routes them to RequestSuccess, RequestFailed or RequestCancel. A
 * successful accept or refuse hides the buttons of the row in currPos. With no messages, an
 * empty-state layout is shown instead of the list.
 */
package me.ppoint.android.activity.messagecenter;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import me.ppoint.android.R;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.net.MyHttpClient;
import me.ppoint.android.net.response.BaseResponseVO;

public class MessageFragment extends Fragment {
    ListView list;
    LinearLayout ll;
    private MyAdapter mAdapter;

    MyHttpClient myHttpClient;

    /**
     * Lives as long as the fragment instance, across view recreation, so onCreateView guards
     * against adding the arguments twice.
     */
    ArrayList<MessagePOJO> messageList = new ArrayList<MessagePOJO>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        list = (ListView) view.findViewById(R.id.message_listview);
        ll = (LinearLayout) view.findViewById(R.id.no_message);
        Bundle bundle = this.getArguments();
        // The client reports to mHandler below; it must exist before any row's buttons can be
        // clicked.
        myHttpClient = new MyHttpClient(mHandler);
        if (bundle != null) {
            ArrayList<MessagePOJO> contacts = bundle.getParcelableArrayList("list");
            for (int i = 0; i < contacts.size(); i++) {
                // Adds only while messageList is shorter than the arguments. With 3 messages
                // passed, the first onCreateView adds all 3, and a later call on the same instance
                // finds 3 already there and adds none.
                if (messageList.size()<contacts.size()){
                    MessagePOJO message=contacts.get(i);
                    messageList.add(message);
                }
            }
        }
        // An empty list leaves the list view hidden and creates no adapter, so mAdapter stays
        // null.
        if (messageList.size()==0){
            list.setVisibility(View.INVISIBLE);
            ll.setVisibility(View.VISIBLE);
        }else {
            list.setVisibility(View.VISIBLE);
            ll.setVisibility(View.INVISIBLE);
            mAdapter = new MyAdapter(getActivity(), messageList);
            list.setAdapter(mAdapter);
        }

        ButterKnife.bind(this, view);//绑定fragment

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    public void RequestCancel() {
        ToastUtil.showShortToast(getString(R.string.nonetwork));
    }

    /**
     * Handles the two invite replies; a null result or any other type does nothing.
     */
    public void RequestSuccess(Object obj, int type) {
        if (obj != null) {
            switch (type) {
                // 接受邀请
                case AppConfig.HTTP_USER_ACCEPT_INVITE:
                    try {
                        BaseResponseVO vo = JsonParseUtil.BaseJsonParse(obj, BaseResponseVO.class);
                        // Status "1" hides the buttons of the row clicked last, and "2" reports an
                        // invalid code. Any other status shows a fixed error text, and in both
                        // failure cases the row stays unchanged.
                        if (vo.getStatus().equalsIgnoreCase("1")) {
                            ToastUtil.showShortToast(getString(R.string.success));
                            mAdapter.putShow(mAdapter.getCurrPos(), false);

                        } else if (vo.getStatus().equalsIgnoreCase("2")) {
                            ToastUtil.showShortToast(getString(R.string.code_invalid));

                        } else {
                            ToastUtil.showShortToast("我了个嘚，发生未知错误");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 拒绝邀请
                case AppConfig.HTTP_USER_REFUSE_INVITE:
                    try {
                        BaseResponseVO vo = JsonParseUtil.BaseJsonParse(obj, BaseResponseVO.class);
                        // A refusal hides the row's buttons on "1" and shows the no-network toast
                        // on "0"; other statuses give no feedback.
                        if (vo.getStatus().equalsIgnoreCase("1")) {
                            ToastUtil.showShortToast(getString(R.string.refuse_success));
                            mAdapter.putShow(mAdapter.getCurrPos(), false);

                        } else if (vo.getStatus().equalsIgnoreCase("0")) {
                            ToastUtil.showShortToast(getString(R.string.nonetwork));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    public void RequestFailed(int code) {
        ToastUtil.showShortToast(getString(R.string.nonetwork));
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        ArrayList<MessagePOJO> memlists;
        /**
         * Index of the row whose accept or refuse button was clicked last, or -1 before any click.
         * Only one row is remembered, so each reply acts on the most recent click.
         */
        private int currPos = -1;
        /**
         * Maps a row position to whether its buttons show; positions never put default to shown.
         */
        private SparseBooleanArray booleanArray = new SparseBooleanArray();

        public MyAdapter(Context context, ArrayList<MessagePOJO> lists) {
            //根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
            this.memlists = lists;
        }

        @Override
        public int getCount() {
            return memlists.size();
        }

        @Override
        public Object getItem(int position) {
            return memlists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getCurrPos() {
            return currPos;
        }

        /**
         * Stores the flag and calls notifyDataSetChanged so getView runs again and applies it. For
         * example, putShow(2, false) sets the third row's buttons to GONE.
         */
        public void putShow(int pos, boolean show) {
            booleanArray.put(pos, show);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MessagePOJO message = memlists.get(position);
            // A new row view gets a holder and its accept and refuse views; a recycled one keeps
            // its holder. Both branches write the current message's name and content, because the
            // view may have shown another row before.
            if (convertView == null) {
                //使用message_item_layout作为布局
                convertView = mInflater.inflate(R.layout.message_item_layout, null);
                //初始化组件
                ViewHolder holder = new ViewHolder();
                holder.circleView = (CircleImageView) convertView.findViewById(R.id.profile_image);
                holder.memName = (TextView) convertView.findViewById(R.id.member_name);
                holder.memName.setText(message.getName());
                holder.messageDetail = (TextView) convertView.findViewById(R.id.message_detail);
                holder.messageDetail.setText(message.getMsgContent());

                holder.accept = (TextView) convertView.findViewById(R.id.accept);
                holder.refuse = (TextView) convertView.findViewById(R.id.refuse);


                convertView.setTag(holder);
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                holder.circleView = (CircleImageView) convertView.findViewById(R.id.profile_image);
                holder.memName = (TextView) convertView.findViewById(R.id.member_name);
                holder.memName.setText(message.getName());
                holder.messageDetail = (TextView) convertView.findViewById(R.id.message_detail);
                holder.messageDetail.setText(message.getMsgContent());
            }
            ViewHolder holders = (ViewHolder) convertView.getTag();

            // 复用的视图也要绑定当前行的邀请码和位置
            holders.accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message and position captured here belong to this row; the position is
                    // kept so the reply can hide this row's buttons through getCurrPos.
                    myHttpClient.userAcceptInviter(message.getInviteCode());
                    currPos = position;
                }
            });
            holders.refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myHttpClient.userRefuseInviter(message.getInviteCode());
                    currPos = position;
                }
            });

            // Visibility is set on every call, because a recycled view may carry GONE buttons from
            // a row already answered.
            if (booleanArray.get(position, true)) {
                holders.accept.setVisibility(View.VISIBLE);
                holders.refuse.setVisibility(View.VISIBLE);
            } else {
                holders.accept.setVisibility(View.GONE);
                holders.refuse.setVisibility(View.GONE);
            }


            return convertView;
        }

        private final class ViewHolder {
            public CircleImageView circleView;
            public TextView memName;
            public TextView messageDetail;
            public TextView accept;
            public TextView refuse;
        }
    }

    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the request type that RequestSuccess switches on, and obj carries the
            // result.
            if (msg.what == AppConfig.HTTP_OK) {
                RequestSuccess(msg.obj, msg.arg1);
            } else if (msg.what == AppConfig.HTTP_ERROR) {
                // For errors, obj holds a numeric code as text. -1 and -2 each get a long toast of
                // their own, other codes get none, and every code then also reaches RequestFailed,
                // which shows the short no-network toast.
                final int code=Integer.parseInt(String.valueOf(msg.obj));
                switch(code){
                    case -1:
                        ToastUtil.showLongToast(R.string.nonetwork);
                        break;
                    case -2:
                        ToastUtil.showLongToast(R.string.NetworkUnstable);
                        break;

                }
                RequestFailed(Integer.parseInt(String.valueOf(msg.obj)));
            } else if (msg.what == AppConfig.HTTP_CANCEL) {
                RequestCancel();

            }
        }
    };

}
