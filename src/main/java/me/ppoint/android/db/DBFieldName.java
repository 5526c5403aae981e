/*
 * Holds the column names shared by the table definitions in DBOpenHelper and the cursor lookups in
 * DatabaseService, so each column is named once and both sides stay in step. A changed value
 * reaches the schema only on a newly created database, because existing tables are rebuilt only
 * when the helper's version rises.
 */
package me.ppoint.android.db;

public class DBFieldName {
	
	/**
	 * Project
	 */
	public static final String ProjectID = "projectId";
	public static final String ProjectName = "projectName";
	public static final String ProjectType = "projecType";
	public static final String ProjectMemberBlong = "memberBlong";
	public static final String ProjectProgress = "progress";
	public static final String ProjectTeamStatus = "teamStatus";
	/**
	 * userId is reused as the owning-user column in all four tables, and every query filters on it
	 * with the current UserToken ID.
	 */
	public static final String ProjectUserID = "userId";
	public static final String ProjectPinPointNameList = "pinpointNameList";
	public static final String ProjectPinPointNum = "pinpointNum";
	
	/**
	 * Pinpoint
	 */
	public static final String PinPointID = "pinpointId";
	public static final String PinPointMembers = "members";
	public static final String PinPointName = "pinpointName";
	public static final String PinPointStatus = "pinpointStatus";
	public static final String PinPointCreateSide = "createSide";
	public static final String PinPointMessageCount = "count";
	public static final String ProjectFinished = "isFinish";
	
	
	/**
	 * Member
	 */
	public static final String MemberId = "memberid";
	public static final String MemberName = "name";
	public static final String MemberBlong = "blong";
	public static final String MemberTeamStatus = "teamstatus";
	public static final String MemberHead = "img";
	
	/**
	 * Contact
	 */
	public static final String ResponsiveContactCompany = "company";
	public static final String ResponsiveContactName = "name";
	public static final String ResponsiveContactEmail = "email";
	public static final String ResponsiveContactMobile = "mobile";
	
	
}
