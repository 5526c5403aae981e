/*
 * Models a response whose result is the new-version info.
 */
package me.ppoint.android.net.response;

import me.ppoint.android.net.response.model.NewVersionPOJO;

public class VersionResponseVO extends BaseResponseVO {
	private NewVersionPOJO result;

	public NewVersionPOJO getResult() {
		return result;
	}

	public void setResult(NewVersionPOJO result) {
		this.result = result;
	}

}
