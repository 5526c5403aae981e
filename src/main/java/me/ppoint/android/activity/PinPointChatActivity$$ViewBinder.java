package me.ppoint.android.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ppoint.android.R;
import me.ppoint.android.widget.LoadingDialog;

public class PinPointChatActivity$$ViewBinder<T extends PinPointChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.pinpoint_chat_talkList, "field 'pinpointChatTalkList'");
    target.pinpointChatTalkList = (ListView) finder.castView(view, R.id.pinpoint_chat_talkList, "field 'pinpointChatTalkList'");
    view = (View) finder.findRequiredView(source, R.id.pinpoint_chat_refreshLayout, "field 'pinpointChatRefreshLayout'");
    target.pinpointChatRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.pinpoint_chat_refreshLayout, "field 'pinpointChatRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.pinpoint_chat_input_ed, "field 'pinpointChatInputEd'");
    target.pinpointChatInputEd = (EditText) finder.castView(view, R.id.pinpoint_chat_input_ed, "field 'pinpointChatInputEd'");
    view = (View) finder.findRequiredView(source, R.id.pinpoint_chat_send_btn, "field 'pinpointChatSendBtn'");
    target.pinpointChatSendBtn = (TextView) finder.castView(view, R.id.pinpoint_chat_send_btn, "field 'pinpointChatSendBtn'");
    view = (View) finder.findRequiredView(source, R.id.pinpoint_chat_deal_btn, "field 'pinpointChatDealBtn'");
    target.pinpointChatDealBtn = (ImageView) finder.castView(view, R.id.pinpoint_chat_deal_btn, "field 'pinpointChatDealBtn'");
    view = (View) finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = (LoadingDialog) finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  @Override public void unbind(T target) {
    target.pinpointChatTalkList = null;
    target.pinpointChatRefreshLayout = null;
    target.pinpointChatInputEd = null;
    target.pinpointChatSendBtn = null;
    target.pinpointChatDealBtn = null;
    target.loadingView = null;
  }
}
