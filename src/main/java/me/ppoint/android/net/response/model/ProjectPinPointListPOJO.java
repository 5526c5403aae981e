/*
 * Holds one pin point's data within a project, with the list of its members.
 * getMemberStrByPinPointMemberList builds a display string of member names and also stores it in
 * memberStr, so getMemberStr returns that string only after the builder has run or setMemberStr
 * was called. A null or empty member list falls back to the PinPointNoTeammates string resource,
 * read through the application context.
 */
package me.ppoint.android.net.response.model;

import java.util.List;

import me.ppoint.android.R;
import me.ppoint.android.base.BaseApplication;

public class ProjectPinPointListPOJO{

    /**
     * Written by both setMemberStr and getMemberStrByPinPointMemberList, so whichever ran last
     * decides its value.
     */
    private String memberStr;
    private String createSide;
    private String isDelete;
    private String count;
    private String projectId;
    private String status;
    private String pinpointId;
    private String fromUserId;
    private String pinpointName;
    private String inviteeIsDelete;



    public String getPinpointName() {
        return pinpointName;
    }

    public void setPinpointName(String pinpointName) {
        this.pinpointName = pinpointName;
    }

    public String getInviteeIsDelete() {
        return inviteeIsDelete;
    }

    public void setInviteeIsDelete(String inviteeIsDelete) {
        this.inviteeIsDelete = inviteeIsDelete;
    }

    public String getPinpointId() {
        return pinpointId;
    }

    public void setPinpointId(String pinpointId) {
        this.pinpointId = pinpointId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }





    /**
     * Source list for the member string; null and empty are treated alike.
     */
    private List<PinPointMemberPOJO> pinpointMember;

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateSide() {
        return createSide;
    }

    public void setCreateSide(String createSide) {

        this.createSide = createSide;
    }

    public List<PinPointMemberPOJO> getPinpointMember() {
        return pinpointMember;
    }

    public void setPinpointMember(List<PinPointMemberPOJO> pinpointMember) {
        this.pinpointMember = pinpointMember;
    }


    /**
     * Joins member user names with "、"; for members A and B it returns and stores "A、B".
     */
    public String getMemberStrByPinPointMemberList() {
        StringBuffer stringBuffer = new StringBuffer();
        if (pinpointMember == null) {
            memberStr = BaseApplication.context().getString(R.string.PinPointNoTeammates);
        } else {

            for (int i = 0; i < pinpointMember.size(); i++) {
                stringBuffer.append(pinpointMember.get(i).getUserName() + "、");
            }
            // An empty list leaves the buffer empty, so the no-teammates text is used, as in the
            // null case.
            if(stringBuffer.length() == 0){
                stringBuffer.append(BaseApplication.context().getString(R.string.PinPointNoTeammates));
            }else{
                // Drops the separator after the last name.
                stringBuffer = stringBuffer.deleteCharAt(stringBuffer.lastIndexOf("、"));
            }

            // Overwrites any value set earlier through setMemberStr.
            memberStr = stringBuffer.toString();
        }


        return memberStr;

    }


    public String getMemberStr() {
        return memberStr;
    }

    public void setMemberStr(String members) {
        this.memberStr = members;
    }
}
