/*
 * A read-only pair of names, one per language, for a suggested pinpoint.
 */
package me.ppoint.android.net.response.model;

/**
 * A suggested pinpoint name in Chinese and English.
 */
public class PinPointMarkPOJO {
	private String chName;
	private String enName;

	public String getChName() {
		return chName;
	}

	public String getEnName() {
		return enName;
	}
}
