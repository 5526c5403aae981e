/*
 * Models a response whose result wraps the updated user info.
 */
package me.ppoint.android.net.response;

import me.ppoint.android.net.response.model.UserInfoPOJO;

public class UserInfoResponseVO extends BaseResponseVO {

	private UpdateUserInfo result;

	public UpdateUserInfo getResult() {
		return result;
	}

	public void setResult(UpdateUserInfo result) {
		this.result = result;
	}

	/**
	 * Inner class; userInfo stays null until set.
	 */
	public class UpdateUserInfo {
		private UserInfoPOJO userInfo;

		public UserInfoPOJO getUserInfo() {
			return userInfo;
		}

		public void setUserInfo(UserInfoPOJO userInfo) {
			this.userInfo = userInfo;
		}

	}
}
