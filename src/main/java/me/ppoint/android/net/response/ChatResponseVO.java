/*
 * Models a chat response whose result holds three member lists, a page count, a membership value
 * and the chat messages.
 */
package me.ppoint.android.net.response;

import java.util.List;

import me.ppoint.android.net.response.model.ChatMessagePOJO;
import me.ppoint.android.net.response.model.ChatUserInfoPOJO;

public class ChatResponseVO extends BaseResponseVO {
	private ChatList result;

	public ChatList getResult() {
		return result;
	}

	public void setResult(ChatList result) {
		this.result = result;
	}

	/**
	 * Inner (non-static) class, so each instance belongs to an enclosing ChatResponseVO.
	 */
	public class ChatList {
		private List<ChatUserInfoPOJO> acceptInviteMemberList;
		private List<ChatUserInfoPOJO> ppProjectMemberList;
		private List<ChatUserInfoPOJO> ppPinpointMemberList;
		/**
		 * Stays 0 when never set.
		 */
		private int totalPage;
		private List<ChatMessagePOJO> chatList;
		private String memberBelong;

		public String getMemberBelong() {
			return memberBelong;
		}

		public void setMemberBelong(String memberBelong) {
			this.memberBelong = memberBelong;
		}

		public List<ChatUserInfoPOJO> getAcceptInviteMemberList() {
			return acceptInviteMemberList;
		}

		public void setAcceptInviteMemberList(
				List<ChatUserInfoPOJO> acceptInviteMemberList) {
			this.acceptInviteMemberList = acceptInviteMemberList;
		}

		public List<ChatUserInfoPOJO> getPpProjectMemberList() {
			return ppProjectMemberList;
		}

		public void setPpProjectMemberList(
				List<ChatUserInfoPOJO> ppProjectMemberList) {
			this.ppProjectMemberList = ppProjectMemberList;
		}

		public List<ChatUserInfoPOJO> getPpPinpointMemberList() {
			return ppPinpointMemberList;
		}

		public void setPpPinpointMemberList(
				List<ChatUserInfoPOJO> ppPinpointMemberList) {
			this.ppPinpointMemberList = ppPinpointMemberList;
		}

		public int getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(int totalPage) {
			this.totalPage = totalPage;
		}

		/**
		 * Returns the stored list itself, not a copy; it is null until set.
		 */
		public List<ChatMessagePOJO> getChatList() {
			return chatList;
		}

		public void setChatList(List<ChatMessagePOJO> chatList) {
			this.chatList = chatList;
		}

	}

}
