/*
 * Holds one project record with its pin point list, and turns that list into a count and a display
 * string. The count and the string are worked out from pinpointList on each call, so they follow
 * whatever list was last set. The separate PinPointNum and PinPointMemberStr fields are plain
 * stored values and are not linked to the list.
 */
package me.ppoint.android.net.response.model;

import java.util.List;

public class ProjectPOJO {

  private String id;

  private String progress;

  private String projectName;

  private String userId;

  private float percentage;

  private int isFinished;


  /**
   * Source for getPinPointNums and getPinPointString, and may be null.
   */
  private List<PinPointPOJO> pinpointList;

  /**
   * Stored as given; it is never compared with or updated from pinpointList.size().
   */
  private String PinPointNum;

  private String PinPointMemberStr;

  private String  projectType;

  private int isDelete;

  private String teamStatus;

  private String memberBelong;

  public ProjectPOJO() {
  }

  public ProjectPOJO(String progress, String projectName, String projectType) {
    this.progress = progress;
    this.projectName = projectName;
    this.projectType = projectType;
  }

  public String getProjectType() {

    return projectType;
  }

  public void setProjectType(String projectType) {
    this.projectType = projectType;
  }

  public int getIsDelete() {
    return isDelete;
  }

  public void setIsDelete(int isDelete) {
    this.isDelete = isDelete;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getProjectName() {
    return projectName;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public float getPercentage() {
    return percentage;
  }

  public void setPercentage(float percentage) {
    this.percentage = percentage;
  }

  public int getIsFinished() {
    return isFinished;
  }

  public void setIsFinished(int isFinished) {
    this.isFinished = isFinished;
  }

  /**
   * A null list counts as 0, so callers get a number without checking for null.
   */
  public int getPinPointNums() {
    return pinpointList == null ? 0 : pinpointList.size();
  }

  public String getProgress() {
    return progress;
  }

  public void setProgress(String progress) {
    this.progress = progress;
  }

  public List<PinPointPOJO> getPinpointList() {
    return pinpointList;
  }

  public void setPinpointList(List<PinPointPOJO> pinpointList) {
    this.pinpointList = pinpointList;
  }

  public String getPinPointNum() {
    return PinPointNum;
  }

  public void setPinPointNum(String pinPointNum) {
    PinPointNum = pinPointNum;
  }

  public String getPinPointMemberStr() {
    return PinPointMemberStr;
  }

  public void setPinPointMemberStr(String pinPointMemberStr) {
    PinPointMemberStr = pinPointMemberStr;
  }

  public String getTeamStatus() {
    return teamStatus;
  }

  public void setTeamStatus(String teamStatus) {
    this.teamStatus = teamStatus;
  }

  public String getMemberBelong() {
    return memberBelong;
  }

  public void setMemberBelong(String memberBelong) {
    this.memberBelong = memberBelong;
  }

  /**
   * Joins each pin point name with "、"; for names A and B the result is "A、B". A null or empty
   * list gives fixed placeholder text instead.
   */
  public String getPinPointString() {
    String pointString;
    if (pinpointList != null && pinpointList.size() != 0) {
      StringBuffer temp = new StringBuffer("");
      for (int i = 0; i < pinpointList.size(); i++) {
        temp.append(pinpointList.get(i).getPpName() + "、");
      }
      // Removes the "、" that follows the last name. Only the final separator is deleted, even if a
      // name itself contains one.
      if (temp.length() > 0) {
        temp = temp.deleteCharAt(temp.lastIndexOf("、"));
      }
      pointString = temp.toString();
    } else {
      pointString = "暂无沟通要点";
    }
    return pointString;
  }

}
