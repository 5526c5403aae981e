/*
 * Holds one project member: user id and name, two image paths, the project id, and string codes
 * for role (teamStatus) and side (memberBelong). Every field except imgPath has a setter as well
 * as a getter. Because the codes are kept as strings, callers compare them as text.
 */
package me.ppoint.android.net.response.model;

/**
 * A project member: side (memberBelong) and role (teamStatus).
 */
public class PinPointMemberPOJO {
	private String userId;
	private String userName;
	private String imgPath;
	private String midImgPath;
	private String teamStatus;
	private String projectId;
	private String memberBelong;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getMidImgPath() {
		return midImgPath;
	}

	public void setMidImgPath(String midImgPath) {
		this.midImgPath = midImgPath;
	}

	public String getTeamStatus() {
		return teamStatus;
	}

	public void setTeamStatus(String teamStatus) {
		this.teamStatus = teamStatus;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getMemberBelong() {
		return memberBelong;
	}

	public void setMemberBelong(String memberBelong) {
		this.memberBelong = memberBelong;
	}
}
