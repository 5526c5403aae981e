/*
 * Holds one pinpoint chat message as strings: its id, text and creation time, the sender's id,
 * name and avatar, and two string flags, isConfirmMessage and messageBelong. ppId has only a
 * setter, while every other field has both a getter and a setter. Because every value stays a
 * string, the code that reads the message must compare or parse times and flags itself.
 */
package me.ppoint.android.net.response.model;

/**
 * One chat message of a pinpoint room.
 */
public class ChatMessagePOJO {
	private String id;
	private String chatContent;
	private String createTime;
	private String userHeadImg;
	private String userName;
	private String userId;
	private String isConfirmMessage;
	private String messageBelong;
	private String ppId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChatContent() {
		return chatContent;
	}

	public void setChatContent(String chatContent) {
		this.chatContent = chatContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUserHeadImg() {
		return userHeadImg;
	}

	public void setUserHeadImg(String userHeadImg) {
		this.userHeadImg = userHeadImg;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIsConfirmMessage() {
		return isConfirmMessage;
	}

	public void setIsConfirmMessage(String isConfirmMessage) {
		this.isConfirmMessage = isConfirmMessage;
	}

	public String getMessageBelong() {
		return messageBelong;
	}

	public void setMessageBelong(String messageBelong) {
		this.messageBelong = messageBelong;
	}

	public void setPpId(String ppId) {
		this.ppId = ppId;
	}
}
