/*
 * Looks up each widget the chat screen needs in the given source by its resource id and stores it,
 * cast to the field's type, in the matching field of the target. unbind clears the same six fields
 * so the screen no longer holds its views. bind must run before any of these fields is read.
 */
package me.ppoint.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class PinPointChatActivity$$ViewBinder<T extends PinPointChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout, and the quoted text names the
   * field in that failure; castView fits the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pinpoint_chat_talkList, "field 'pinpointChatTalkList'");
    target.pinpointChatTalkList = finder.castView(view, R.id.pinpoint_chat_talkList, "field 'pinpointChatTalkList'");
    view = finder.findRequiredView(source, R.id.pinpoint_chat_refreshLayout, "field 'pinpointChatRefreshLayout'");
    target.pinpointChatRefreshLayout = finder.castView(view, R.id.pinpoint_chat_refreshLayout, "field 'pinpointChatRefreshLayout'");
    view = finder.findRequiredView(source, R.id.pinpoint_chat_input_ed, "field 'pinpointChatInputEd'");
    target.pinpointChatInputEd = finder.castView(view, R.id.pinpoint_chat_input_ed, "field 'pinpointChatInputEd'");
    view = finder.findRequiredView(source, R.id.pinpoint_chat_send_btn, "field 'pinpointChatSendBtn'");
    target.pinpointChatSendBtn = finder.castView(view, R.id.pinpoint_chat_send_btn, "field 'pinpointChatSendBtn'");
    view = finder.findRequiredView(source, R.id.pinpoint_chat_deal_btn, "field 'pinpointChatDealBtn'");
    target.pinpointChatDealBtn = finder.castView(view, R.id.pinpoint_chat_deal_btn, "field 'pinpointChatDealBtn'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  /**
   * Sets each field back to null, in the same order bind filled them.
   */
  @Override public void unbind(T target) {
    target.pinpointChatTalkList = null;
    target.pinpointChatRefreshLayout = null;
    target.pinpointChatInputEd = null;
    target.pinpointChatSendBtn = null;
    target.pinpointChatDealBtn = null;
    target.loadingView = null;
  }
}
