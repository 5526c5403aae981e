/*
 * Creates and upgrades the local SQLite file pinpoint.db, which holds four cache tables for
 * pinpoint lists, projects, members and contacts. Android calls onCreate the first time the file
 * is opened and onUpgrade when Version is higher than the one recorded in the file. An upgrade
 * drops every table and rebuilds it, so all cached rows are lost. DatabaseService inserts with
 * positional values, so the column order written here is part of its contract.
 */
package me.ppoint.android.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this number is the only way existing installs pick up changed CREATE statements, and
	 * it empties all four tables through onUpgrade.
	 */
	private static final int Version = 1;
	
	private static final String dbName = "pinpoint.db";
	
	
	public static final String TABLE_TALKLIST = "talk";
	
	public static final String TABLE_PINPOINTLIST = "PinPointList";

	/**
	 * Columns run _id, pinpointId, members, projectId, pinpointName, pinpointStatus, createSide,
	 * count, userId; savePinPointListInfo binds its eight values in this order after the null _id,
	 * and count is the only column that may be null.
	 */
	public static final String CREATE_PINPOINTLIST_TABLE = "create table IF NOT EXISTS "+ TABLE_PINPOINTLIST+" (_id " +
		"integer primary key autoincrement, "+DBFieldName.PinPointID+" text not null, "+ DBFieldName.PinPointMembers +" text not null, "+
		DBFieldName.ProjectID+" text not null, "+ DBFieldName.PinPointName+" text not null, "+ DBFieldName.PinPointStatus+" text not null, "+
		DBFieldName.PinPointCreateSide +" text not null, "+ DBFieldName.PinPointMessageCount +" text, "+ DBFieldName.ProjectUserID+" text not null)";
	
	
	
	public static final String TABLE_PROJECT = "project";
	
	/**
	 * pinpointNum comes last and may be null; the '2', '1', '0' literals in saveProjectByCreate
	 * land in teamStatus, memberBlong and progress because of this order.
	 */
	public static final String CREATE_PROJECT_TABLE = "create table IF NOT EXISTS "+ TABLE_PROJECT +" (_id integer primary key autoincrement, "+DBFieldName.ProjectID+" text not null, "+
		DBFieldName.ProjectName+" text not null, "+ DBFieldName.ProjectType+" text not null, "+DBFieldName.ProjectTeamStatus+" text not null, "+ DBFieldName.ProjectMemberBlong+" text not null, "+
		DBFieldName.ProjectProgress +" text not null, "+ DBFieldName.ProjectUserID +" text not null, "+ DBFieldName.ProjectPinPointNameList+" text not null, "+ DBFieldName.ProjectPinPointNum+" text" +")";
	
	
	
	public static final String TABLE_MEMBER = "member";
	
	public static final String CREATE_MEMBER_TABLE = "create table IF NOT EXISTS "+ TABLE_MEMBER +" (_id integer primary key autoincrement, "+DBFieldName.MemberId+" text not null, "+
		DBFieldName.MemberName+" text not null, "+ DBFieldName.MemberHead +" text not null, "+ DBFieldName.MemberTeamStatus +" text not null, "+
		DBFieldName.ProjectID+" text not null, "+ DBFieldName.MemberBlong+" text not null, "+ DBFieldName.ProjectUserID +" text not null"+")";
	
	
	public static final String TABLE_RESPONSIVE_CONTACT = "contact";
	public static final String CREATE_RESPONSIVE_CONTACT_TABLE = "create table IF NOT EXISTS "+TABLE_RESPONSIVE_CONTACT+" (_id integer primary key autoincrement, "+
		DBFieldName.ResponsiveContactCompany+" text not null, "+ DBFieldName.ResponsiveContactName +" text not null, "+ 
		DBFieldName.ResponsiveContactEmail+" text not null, "+ DBFieldName.ResponsiveContactMobile +" text, "+ DBFieldName.ProjectUserID+" text not null"+")";

	
	public DBOpenHelper(Context context) {
		super(context, dbName, null, Version);
	}

	public DBOpenHelper(Context context, String name, CursorFactory factory,
			int version, DatabaseErrorHandler errorHandler) {
		super(context, dbName, factory, Version, errorHandler);
	}

	public DBOpenHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, dbName, factory, Version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onUpgrade calls this after its drops, so a new table also needs a drop there, or IF NOT
		// EXISTS keeps the old table with its old columns.
		db.execSQL(DBOpenHelper.CREATE_PINPOINTLIST_TABLE);
		db.execSQL(DBOpenHelper.CREATE_PROJECT_TABLE);
		db.execSQL(DBOpenHelper.CREATE_MEMBER_TABLE);
		db.execSQL(DBOpenHelper.CREATE_RESPONSIVE_CONTACT_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		db.execSQL("DROP TABLE IF EXISTS "+DBOpenHelper.TABLE_PINPOINTLIST);
		db.execSQL("DROP TABLE IF EXISTS "+DBOpenHelper.TABLE_PROJECT);
		db.execSQL("DROP TABLE IF EXISTS "+DBOpenHelper.TABLE_MEMBER);
		db.execSQL("DROP TABLE IF EXISTS "+DBOpenHelper.TABLE_RESPONSIVE_CONTACT);
		onCreate(db);
	}

}
