/*
 * Read-only pair of user id and token strings, null until populated.
 */
package me.ppoint.android.net.response.model;

/**
 * The login token: user id and token.
 */
public class UserTokenPOJO {
	private String userId;
	private String userToken;

	public String getUserId() {
		return userId;
	}

	public String getUserToken() {
		return userToken;
	}
}
