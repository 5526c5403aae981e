/*
 * Maps the msg/list reply onto the shared status fields plus a nested result object that holds the
 * message list.
 */
package me.ppoint.android.activity.messagecenter;

import java.util.ArrayList;

import me.ppoint.android.net.response.BaseResponseVO;

/**
 * Reply of msg/list: {"status", "result": {"msgList": [...]}}.
 */
public class MessageRequestVO extends BaseResponseVO {
	private MsgResult result;

	public MsgResult getResult() {
		return result;
	}

	public static class MsgResult {
		private ArrayList<MessagePOJO> msgList;

		public ArrayList<MessagePOJO> getMsgList() {
			return msgList;
		}
	}
}
