/*
 * Carries the project block of a project details reply through getters only. Nothing in the class
 * sets the fields, so each holds whatever the parser filled in or stays null.
 */
package me.ppoint.android.net.response.model;

/**
 * The project block of the project details reply.
 */
public class ProjectInfoPOJO {
	private String projectId;
	private String projectName;
	private String companyName;
	private String supervisorName;
	private String supervisorEmail;

	public String getProjectId() {
		return projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getSupervisorName() {
		return supervisorName;
	}

	public String getSupervisorEmail() {
		return supervisorEmail;
	}
}
