/*
 * Read-only holder of a profile's account, display name, phone, email and image path. The private
 * fields are set only by whatever populates them, and unset ones stay null.
 */
package me.ppoint.android.net.response.model;

/**
 * A user's profile; userName is the account (mobile number or email).
 */
public class UserInfoPOJO {
	private String userName;
	private String name;
	private String mobilePhone;
	private String email;
	private String imgPath;

	public String getUserName() {
		return userName;
	}

	public String getName() {
		return name;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public String getImgPath() {
		return imgPath;
	}
}
