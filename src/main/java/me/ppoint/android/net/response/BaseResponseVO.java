/*
 * Base of the reply types, whose subclasses add a result field of their own shape. status is a
 * string, so checks compare it with "1" as text, as showNewVersion does.
 */
package me.ppoint.android.net.response;

/**
 * Fields every reply carries: status, suc (true when status is "1") and msg.
 */
public class BaseResponseVO {
	private String status;
	private boolean suc;
	private String msg;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isSuc() {
		return suc;
	}

	public void setSuc(boolean suc) {
		this.suc = suc;
	}

	public String getMsg() {
		return msg;
	}
}
