/*
 * Describes the newest release; showNewVersion compares its versionCode with the installed one and
 * appends downloadUrl to AppConfig.BaseUrl.
 */
package me.ppoint.android.net.response.model;

/**
 * The latest published version of the app.
 */
public class NewVersionPOJO {
	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String description;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getDescription() {
		return description;
	}
}
