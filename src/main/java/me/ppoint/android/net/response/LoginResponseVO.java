/*
 * Models a login response whose result carries the client token and the user info.
 */
package me.ppoint.android.net.response;

import me.ppoint.android.net.response.model.UserInfoPOJO;
import me.ppoint.android.net.response.model.UserTokenPOJO;

public class LoginResponseVO extends BaseResponseVO {
	private ResultClass result;

	public ResultClass getResult() {
		return result;
	}

	public void setResult(ResultClass result) {
		this.result = result;
	}

	/**
	 * Inner class; both fields stay null until their setters run.
	 */
	public class ResultClass {
		private UserTokenPOJO userClientToken;
		private UserInfoPOJO userInfo;

		public UserTokenPOJO getUserClientToken() {
			return userClientToken;
		}

		public void setUserClientToken(UserTokenPOJO userClientToken) {
			this.userClientToken = userClientToken;
		}

		public UserInfoPOJO getUserInfo() {
			return userInfo;
		}

		public void setUserInfo(UserInfoPOJO userInfo) {
			this.userInfo = userInfo;
		}

	}
}
