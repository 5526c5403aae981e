/*
 * Caches server responses for projects, pinpoints, members and contacts in the SQLite tables
 * defined by DBOpenHelper, and reads them back into the same model objects. Every row is stamped
 * with UserToken.getUserID() on write and every read filters on it, so several accounts can share
 * one file and each sees only its own rows. Saves replace a project's cached set by deleting the
 * old rows before inserting. Reads rebuild objects column by column through DBFieldName. With no
 * stored user ID, rows are tagged with the empty string.
 */
package me.ppoint.android.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import me.ppoint.android.common.UserToken;
import me.ppoint.android.net.response.ProjectDetailsResponseVO;
import me.ppoint.android.net.response.ProjectListResponseVO;
import me.ppoint.android.net.response.model.PinPointMemberPOJO;
import me.ppoint.android.net.response.model.ProjectPOJO;
import me.ppoint.android.net.response.model.ProjectPinPointListPOJO;
import me.ppoint.android.net.response.model.ResponsiveContactPOJO;

public class DatabaseService {
	
	/**
	 * Each method asks this helper for the writable database, which the helper opens on first use
	 * and returns again while it stays open.
	 */
	private DBOpenHelper dbOpenHelper;
	
	public DatabaseService(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
	}
	
	
	public void closeDatabase(){
		
		// getWritableDatabase opens the file first if it is closed, so this always ends with the
		// connection closed; the next call on this service reopens it.
		dbOpenHelper.getWritableDatabase().close();
	}
	
	public void close(){
		dbOpenHelper.close();
	}
	public void CreateOrOpenTable(String sql){
		dbOpenHelper.getWritableDatabase().execSQL(DBOpenHelper.CREATE_PINPOINTLIST_TABLE);
	}
	
	/**
	 * Members are rewritten before pinpoints, and the two steps share no transaction, so a failure
	 * in the second leaves fresh members beside old pinpoints.
	 */
	public void saveProjectDetailsData(ProjectDetailsResponseVO projectDetailsResponseVO){
		//Save Project Member List
		
		saveMember(projectDetailsResponseVO);
		
		//Save ProjectPinPointList		
		savePinPointListInfo(projectDetailsResponseVO);
		
	}
	
	
	
	public void savePinPointListInfo(ProjectDetailsResponseVO projectDetailsResponseVO){
		String projectID = projectDetailsResponseVO.getResult().getProjectInfo().getProjectId();
		String pinPointDeleteSql = "delete from "+DBOpenHelper.TABLE_PINPOINTLIST+" where "+DBFieldName.ProjectID+" like ? and "+DBFieldName.ProjectUserID+" like ?";
		// Clears only this user's pinpoints for this project before inserting, so saving the same
		// response twice leaves one copy rather than two.
		dbOpenHelper.getWritableDatabase().execSQL(pinPointDeleteSql, new Object[]{String.valueOf(projectID), String.valueOf(UserToken.getUserID())});
		List<ProjectPinPointListPOJO> pinPointPOJOList = projectDetailsResponseVO.getResult().getPinpointList();
		for(int i = 0; i < pinPointPOJOList.size(); i ++){
			ProjectPinPointListPOJO pinPointPOJO = pinPointPOJOList.get(i);
			// The null fills the autoincrement _id, and the eight values follow the column order
			// of CREATE_PINPOINTLIST_TABLE, ending with the owner's user ID.
			String pointPinInsertSql = "insert into "+DBOpenHelper.TABLE_PINPOINTLIST+" values(null,?,?,?,?,?,?,?,?)";
			// String.valueOf turns a null field into the text "null", so not-null columns accept
			// it and it reads back as that text rather than as null.
			dbOpenHelper.getWritableDatabase().execSQL(pointPinInsertSql, new Object[]{String.valueOf(pinPointPOJO.getPinpointId()),
					String.valueOf(pinPointPOJO.getMemberStr()), String.valueOf(pinPointPOJO.getProjectId()), String.valueOf(pinPointPOJO.getPinpointName()),
					String.valueOf(pinPointPOJO.getStatus()), String.valueOf(pinPointPOJO.getCreateSide()), String.valueOf(pinPointPOJO.getCount()),
					String.valueOf(UserToken.getUserID())});
			
		}
		
	}
	/*
	=======================================
	Project
	=======================================
	
	*/
	
	/*Save ProjectList*/
	
	public void saveProjectListData(ProjectListResponseVO projectListResponseVO){
		
		
		// Replaces the user's whole project list: every project row owned by this user is deleted,
		// then one row is inserted per project in the response, so an empty response leaves no
		// projects.
		String projectDeleteSql = "delete from "+DBOpenHelper.TABLE_PROJECT+" where "+DBFieldName.ProjectUserID+" like ?";
		dbOpenHelper.getWritableDatabase().execSQL(projectDeleteSql, new Object[]{String.valueOf(UserToken.getUserID())});
		
		for(int i = 0;i < projectListResponseVO.getResult().getAppProjectList().size();i ++){
			ProjectPOJO projectPOJO = projectListResponseVO.getResult().getAppProjectList().get(i);
			String projectInsertSql = "insert into "+DBOpenHelper.TABLE_PROJECT+" values(null,?,?,?,?,?,?,?,?,?)";
			
			dbOpenHelper.getWritableDatabase().execSQL(projectInsertSql, new Object[]{String.valueOf(projectPOJO.getId()),
					String.valueOf(projectPOJO.getProjectName()), String.valueOf(projectPOJO.getProjectType()), String.valueOf(projectPOJO.getTeamStatus()),
					String.valueOf(projectPOJO.getMemberBelong()), String.valueOf(projectPOJO.getProgress()), String.valueOf(UserToken.getUserID()),
					String.valueOf(projectPOJO.getPinPointMemberStr()), String.valueOf(projectPOJO.getPinPointNum())});
		}
		
	}
	
	
	/*Create project  Save ProjectList*/
	
	public void saveProjectByCreate(String projectId,String projectName,String projectType,String pinPointNum){
		
		
		// Adds one project without deleting first, so calling it for an ID already stored gives a
		// second row; the literals fill teamStatus, memberBlong and progress, and the pinpoint
		// name list starts empty.
		String projectInsertSql = "insert into "+DBOpenHelper.TABLE_PROJECT+" values(null,?,?,?,'2','1','0',?,'',?)";
			
		dbOpenHelper.getWritableDatabase().execSQL(projectInsertSql, new Object[]{String.valueOf(projectId), String.valueOf(projectName),
				String.valueOf(projectType), String.valueOf(UserToken.getUserID()), String.valueOf(pinPointNum)});
		
	}
	
	public ProjectPOJO getProjectData(String projectID){
		String projectSelectSql = "select * from "+DBOpenHelper.TABLE_PROJECT+" where "+DBFieldName.ProjectID+" like ? and "+DBFieldName.ProjectUserID+" like ?";
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(projectSelectSql, new String[]{String.valueOf(projectID), String.valueOf(UserToken.getUserID())});
		ProjectPOJO projectPOJO = new ProjectPOJO();
		// Only the first match is read; when nothing matches the caller gets a new ProjectPOJO
		// with no fields set rather than null, so check a field such as the ID to detect a miss.
		if(cursor.moveToNext()){
			
			projectPOJO.setId(cursor.getString(cursor.getColumnIndex(DBFieldName.ProjectID)));
			projectPOJO.setProjectName(cursor.getString(cursor.getColumnIndex(DBFieldName.ProjectName)));
			projectPOJO.setProjectType(cursor.getString(cursor.getColumnIndex(DBFieldName.ProjectType)));
			projectPOJO.setMemberBelong(cursor.getString(cursor.getColumnIndex(DBFieldName.ProjectMemberBlong)));
			projectPOJO.setProgress(cursor.getString(cursor.getColumnIndex(DBFieldName.ProjectProgress)));
			projectPOJO.setTeamStatus(cursor.getString(cursor.getColumnIndex(DBFieldName.ProjectTeamStatus)));
			projectPOJO.setPinPointMemberStr(cursor.getString(cursor.getColumnIndex(DBFieldName.ProjectPinPointNameList)));
			projectPOJO.setPinPointNum(cursor.getString(cursor.getColumnIndex(DBFieldName.ProjectPinPointNum)));
			
		}
		cursor.close();
		return projectPOJO;
	}
	public List<ProjectPinPointListPOJO> getPinPointListData(String projectID){
		
		List<ProjectPinPointListPOJO> pinPointPOJOList = new ArrayList<ProjectPinPointListPOJO>();
		
		String pinPointSelectSql = "select * from "+DBOpenHelper.TABLE_PINPOINTLIST+" where "+DBFieldName.ProjectID+" like ? and "+DBFieldName.ProjectUserID+" like ?";
		// The bound IDs carry no wildcards, so for IDs without % or _ the like test acts as
		// equality that ignores ASCII case.
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(pinPointSelectSql, new String[]{String.valueOf(projectID), String.valueOf(UserToken.getUserID())});
		// No order by is given, so rows come in SQLite's order; the list is empty, never null,
		// when nothing matches.
		while(cursor.moveToNext()){
			ProjectPinPointListPOJO pinPointPOJO = new ProjectPinPointListPOJO();
			pinPointPOJO.setPinpointId(cursor.getString(cursor.getColumnIndex(DBFieldName.PinPointID)));
			pinPointPOJO.setPinpointName(cursor.getString(cursor.getColumnIndex(DBFieldName.PinPointName)));
			pinPointPOJO.setMemberStr(cursor.getString(cursor.getColumnIndex(DBFieldName.PinPointMembers)));
			pinPointPOJO.setCount(cursor.getString(cursor.getColumnIndex(DBFieldName.PinPointMessageCount)));
			pinPointPOJO.setCreateSide(cursor.getString(cursor.getColumnIndex(DBFieldName.PinPointCreateSide)));
			pinPointPOJO.setStatus(cursor.getString(cursor.getColumnIndex(DBFieldName.PinPointStatus)));
			pinPointPOJO.setProjectId(cursor.getString(cursor.getColumnIndex(DBFieldName.ProjectID)));
			
			pinPointPOJOList.add(pinPointPOJO);
		}
		cursor.close();
		
		return pinPointPOJOList;
		
	}
	
	/*
	=======================================
	MEMBER
	=======================================
	
	*/
	/*Save Member*/
	public void saveMember(ProjectDetailsResponseVO projectDetailsResponseVO){
		
		// Same replace pattern as the pinpoints: this user's members of the project are deleted,
		// then the response's members are inserted with their own project IDs.
		String projectID = projectDetailsResponseVO.getResult().getProjectInfo().getProjectId();
		String memberDeleteSql = "delete from "+DBOpenHelper.TABLE_MEMBER+" where "+DBFieldName.ProjectID+" like ? and "+DBFieldName.ProjectUserID+" like ?";
		dbOpenHelper.getWritableDatabase().execSQL(memberDeleteSql, new Object[]{String.valueOf(projectID), String.valueOf(UserToken.getUserID())});
		List<PinPointMemberPOJO> memberPOJOList = projectDetailsResponseVO.getResult().getProjectMember();
		for(int i = 0;i < memberPOJOList.size();i ++){
			PinPointMemberPOJO memberPOJO = memberPOJOList.get(i);
			// Values follow CREATE_MEMBER_TABLE: member ID, name, image path into img, team
			// status, project ID, belong, then the owner ID.
			String memberInsertSql = "insert into "+DBOpenHelper.TABLE_MEMBER+" values(null,?,?,?,?,?,?,?)";
			dbOpenHelper.getWritableDatabase().execSQL(memberInsertSql, new Object[]{String.valueOf(memberPOJO.getUserId()),
					String.valueOf(memberPOJO.getUserName()), String.valueOf(memberPOJO.getMidImgPath()), String.valueOf(memberPOJO.getTeamStatus()),
					String.valueOf(memberPOJO.getProjectId()), String.valueOf(memberPOJO.getMemberBelong()), String.valueOf(UserToken.getUserID())});
		}
	}
	
	
	public List<PinPointMemberPOJO> getMemberList(String projectID){
		
		List<PinPointMemberPOJO> memberPOJOList = new ArrayList<PinPointMemberPOJO>();
		String memberSelectSql = "select * from "+DBOpenHelper.TABLE_MEMBER+" where "+DBFieldName.ProjectID+" like ? and "
				+DBFieldName.ProjectUserID+" like ?";
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(memberSelectSql, new String[]{String.valueOf(projectID), String.valueOf(UserToken.getUserID())});
		while(cursor.moveToNext()){
			PinPointMemberPOJO pinPointMemberPOJO = new PinPointMemberPOJO();
			
			pinPointMemberPOJO.setUserId(cursor.getString(cursor.getColumnIndex(DBFieldName.MemberId)));
			pinPointMemberPOJO.setUserName(cursor.getString(cursor.getColumnIndex(DBFieldName.MemberName)));
			pinPointMemberPOJO.setMemberBelong(cursor.getString(cursor.getColumnIndex(DBFieldName.MemberBlong)));
			pinPointMemberPOJO.setProjectId(cursor.getString(cursor.getColumnIndex(DBFieldName.ProjectID)));
			pinPointMemberPOJO.setMidImgPath(cursor.getString(cursor.getColumnIndex(DBFieldName.MemberHead)));
			pinPointMemberPOJO.setTeamStatus(cursor.getString(cursor.getColumnIndex(DBFieldName.MemberTeamStatus)));
			memberPOJOList.add(pinPointMemberPOJO);
		}
		cursor.close();
		
		return memberPOJOList;
		
	}
	/**
	 * Finds members of one project whose name contains the text anywhere, so "an" finds "Ann" and
	 * "Dan"; SQLite's like ignores ASCII case, and a null name becomes the pattern "%null%".
	 */
	public List<PinPointMemberPOJO> searchMemberByName(String name , String projectId){
		
		List<PinPointMemberPOJO> memberPOJOList = new ArrayList<PinPointMemberPOJO>();
		
		String memberSelectSql = "select * from "+DBOpenHelper.TABLE_MEMBER+" where "+DBFieldName.ProjectID+" like ? and "
				+ DBFieldName.MemberName +" like ? and "+DBFieldName.ProjectUserID+" like ?";
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(memberSelectSql, new String[]{String.valueOf(projectId),
				"%"+name+"%", String.valueOf(UserToken.getUserID())});
		while(cursor.moveToNext()){
			PinPointMemberPOJO pinPointMemberPOJO = new PinPointMemberPOJO();
			
			pinPointMemberPOJO.setUserId(cursor.getString(cursor.getColumnIndex(DBFieldName.MemberId)));
			pinPointMemberPOJO.setUserName(cursor.getString(cursor.getColumnIndex(DBFieldName.MemberName)));
			pinPointMemberPOJO.setMemberBelong(cursor.getString(cursor.getColumnIndex(DBFieldName.MemberBlong)));
			pinPointMemberPOJO.setProjectId(cursor.getString(cursor.getColumnIndex(DBFieldName.ProjectID)));
			pinPointMemberPOJO.setMidImgPath(cursor.getString(cursor.getColumnIndex(DBFieldName.MemberHead)));
			pinPointMemberPOJO.setTeamStatus(cursor.getString(cursor.getColumnIndex(DBFieldName.MemberTeamStatus)));
			memberPOJOList.add(pinPointMemberPOJO);
		}
		cursor.close();
		
		return memberPOJOList;
	}
	
	public void insertResponsiveContact(String company,String name,String email){
		
		
		// Contacts are appended, never replaced, so inserting the same contact twice gives two
		// rows; mobile is always stored as null here.
		String insertSql = "insert into " + DBOpenHelper.TABLE_RESPONSIVE_CONTACT +" values(null,?,?,?,null,?)";
		dbOpenHelper.getWritableDatabase().execSQL(insertSql, new Object[]{String.valueOf(company), String.valueOf(name),
				String.valueOf(email), String.valueOf(UserToken.getUserID())});
		
		
	}
	
	public List<ResponsiveContactPOJO> getResponsiveContactList(){
		
		
		
		List<ResponsiveContactPOJO> list = new ArrayList<ResponsiveContactPOJO>();
		String sql = "select * from " + DBOpenHelper.TABLE_RESPONSIVE_CONTACT + " where " + 
				DBFieldName.ProjectUserID + " like ?";
		// Returns every contact of the current user; mobile comes back null for rows added through
		// insertResponsiveContact.
		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(sql, new String[]{String.valueOf(UserToken.getUserID())});
		
		while(cursor.moveToNext()){
			ResponsiveContactPOJO responsiveContact = new ResponsiveContactPOJO();
			responsiveContact.setCompany(cursor.getString(cursor.getColumnIndex(DBFieldName.ResponsiveContactCompany)));
			responsiveContact.setName(cursor.getString(cursor.getColumnIndex(DBFieldName.ResponsiveContactName)));
			responsiveContact.setEmail(cursor.getString(cursor.getColumnIndex(DBFieldName.ResponsiveContactEmail)));
			responsiveContact.setMobile(cursor.getString(cursor.getColumnIndex(DBFieldName.ResponsiveContactMobile)));
			list.add(responsiveContact);
		}
		cursor.close();
		return list;
		
	}
	
	/**
	 * Unlike the list overload, this returns the open Cursor itself, so the caller owns it and
	 * must close it; rows are this user's contacts whose name contains the given text.
	 */
	public Cursor getResponsiveContactList(String name){
		String sql = "select * from "+DBOpenHelper.TABLE_RESPONSIVE_CONTACT+" where "+DBFieldName.ProjectUserID+" like ? and " +
				" " + DBFieldName.ResponsiveContactName +" like ?";
		return dbOpenHelper.getWritableDatabase().rawQuery(sql, new String[]{String.valueOf(UserToken.getUserID()), "%"+name+"%"});
	}
}
