/*
 * Models the project list response; HttpResponse.getProjectList returns it only when status is
 * "1".
 */
package me.ppoint.android.net.response;

import java.util.List;

import me.ppoint.android.net.response.model.ProjectPOJO;

public class ProjectListResponseVO extends BaseResponseVO {
	private ProjectListData result;

	public ProjectListData getResult() {
		return result;
	}

	public void setResult(ProjectListData result) {
		this.result = result;
	}

	public class ProjectListData {

		private List<ProjectPOJO> appProjectList;

		/**
		 * Both totals are kept as strings, so callers must parse them before doing arithmetic.
		 */
		private String pinpointTotalCount;

		private String projectTotalCount;

		/**
		 * Returns the stored list itself; it is null if never set.
		 */
		public List<ProjectPOJO> getAppProjectList() {
			return appProjectList;
		}

		public void setAppProjectList(List<ProjectPOJO> appProjectList) {
			this.appProjectList = appProjectList;
		}

		public String getPinpointTotalCount() {
			return pinpointTotalCount;
		}

		public void setPinpointTotalCount(String pinpointTotalCount) {
			this.pinpointTotalCount = pinpointTotalCount;
		}

		public String getProjectTotalCount() {
			return projectTotalCount;
		}

		public void setProjectTotalCount(String projectTotalCount) {
			this.projectTotalCount = projectTotalCount;
		}

	}

}
