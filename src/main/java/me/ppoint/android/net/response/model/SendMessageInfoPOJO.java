/*
 * Holds the fields of a sent-message reply as strings, including isConfirm, with getters only. A
 * field missing from the reply stays null.
 */
package me.ppoint.android.net.response.model;

/**
 * The reply to a sent chat message, forwarded to the XMPP room.
 */
public class SendMessageInfoPOJO {
	private String msgTime;
	private String userHeadImg;
	private String isConfirm;
	private String messageBelong;
	private String chatId;

	public String getMsgTime() {
		return msgTime;
	}

	public String getUserHeadImg() {
		return userHeadImg;
	}

	public String getIsConfirm() {
		return isConfirm;
	}

	public String getMessageBelong() {
		return messageBelong;
	}

	public String getChatId() {
		return chatId;
	}
}
