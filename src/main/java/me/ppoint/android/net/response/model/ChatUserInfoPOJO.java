/*
 * Holds a chat member's user id, name and image path, with no accessors.
 */
package me.ppoint.android.net.response.model;

/**
 * A member listed in the chat reply.
 */
public class ChatUserInfoPOJO {
	private String userId;
	private String userName;
	private String imgPath;
}
