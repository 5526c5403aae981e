/*
 * Models a project detail response holding the project info, a pinpoint count, the pinpoint list
 * and the project members.
 */
package me.ppoint.android.net.response;

import java.util.List;

import me.ppoint.android.net.response.model.PinPointMemberPOJO;
import me.ppoint.android.net.response.model.ProjectInfoPOJO;
import me.ppoint.android.net.response.model.ProjectPinPointListPOJO;

public class ProjectDetailsResponseVO extends BaseResponseVO {
	private ProjectDetails result;

	public ProjectDetails getResult() {
		return result;
	}

	public void setResult(ProjectDetails result) {
		this.result = result;
	}

	public class ProjectDetails {
		private ProjectInfoPOJO projectInfo;
		/**
		 * Stored separately from pinpointList; nothing here keeps the two in step.
		 */
		private int pinpointCount;
		private List<ProjectPinPointListPOJO> pinpointList;
		private List<PinPointMemberPOJO> projectMember;

		public ProjectInfoPOJO getProjectInfo() {
			return projectInfo;
		}

		public void setProjectInfo(ProjectInfoPOJO projectInfo) {
			this.projectInfo = projectInfo;
		}

		public int getPinpointCount() {
			return pinpointCount;
		}

		public void setPinpointCount(int pinpointCount) {
			this.pinpointCount = pinpointCount;
		}

		/**
		 * Returns the stored list itself; it is null until set.
		 */
		public List<ProjectPinPointListPOJO> getPinpointList() {
			return pinpointList;
		}

		public void setPinpointList(List<ProjectPinPointListPOJO> pinpointList) {
			this.pinpointList = pinpointList;
		}

		public List<PinPointMemberPOJO> getProjectMember() {
			return projectMember;
		}

		public void setProjectMember(List<PinPointMemberPOJO> projectMember) {
			this.projectMember = projectMember;
		}

	}
}
