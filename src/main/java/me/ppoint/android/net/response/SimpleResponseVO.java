/*
 * Adds to the shared status fields a result that is read as a single string.
 */
package me.ppoint.android.net.response;

/**
 * A reply whose result is a plain string.
 */
public class SimpleResponseVO extends BaseResponseVO {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
