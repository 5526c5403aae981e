/*
 * Models a response whose result is the sent-message info.
 */
package me.ppoint.android.net.response;

import me.ppoint.android.net.response.model.SendMessageInfoPOJO;

public class SendMessageResponseVO extends BaseResponseVO {
	private SendMessageInfoPOJO result;

	public SendMessageInfoPOJO getResult() {
		return result;
	}

	public void setResult(SendMessageInfoPOJO result) {
		this.result = result;
	}
	
}
