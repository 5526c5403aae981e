/*
 * Notification tab of the message center: on each view creation it copies the messages from its
 * "list" argument and shows either the list view or the empty-state layout. Rows are inflated from
 * notification_item_layout, and recycled views are returned as they are.
 */
package me.ppoint.android.activity.messagecenter;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import me.ppoint.android.R;

public class NotificationFragment extends Fragment {
    ListView list;
    LinearLayout ll;
    ArrayList<MessagePOJO> NotimessageList = new ArrayList<MessagePOJO>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        list = (ListView) view.findViewById(R.id.notification_listview);
        ll = (LinearLayout) view.findViewById(R.id.no_message);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Reads the list that MessageCenter stored under "list".
            ArrayList<MessagePOJO> contacts = bundle.getParcelableArrayList("list");
            // Copies the arguments afresh on each view creation, so a kept instance shows them once.
            NotimessageList.clear();
            for (int i = 0; i < contacts.size(); i++) {
                MessagePOJO notimessage = contacts.get(i);
                NotimessageList.add(notimessage);
            }
        }
        // With no messages, the list stays hidden and no adapter is set; otherwise a new adapter
        // wraps NotimessageList each time the view is created.
        if (NotimessageList.size()==0){
            list.setVisibility(View.INVISIBLE);
            ll.setVisibility(View.VISIBLE);
        }else {
            list.setVisibility(View.VISIBLE);
            ll.setVisibility(View.INVISIBLE);
            MyAdapter myAdapter = new MyAdapter(getActivity(), NotimessageList);
            list.setAdapter(myAdapter);
        }

        return view;
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Refers to the fragment's own NotimessageList, so getCount follows that list's size.
         */
        ArrayList memlists;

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a missing view is inflated; a recycled convertView is returned unchanged.
            if (convertView == null) {
                //使用notification_item_layout作为布局
                convertView = mInflater.inflate(R.layout.notification_item_layout, null);
            }
            return convertView;
        }

    }
}
