/*
 * Shared string constants: a folder name, an APK file name, a cache key for the version, and key
 * strings for project, pinpoint, team and room values. The key strings mix case styles (projectId
 * versus ProjectName), so each literal must be used exactly as written.
 */
package me.ppoint.android.common;

public class Constants {
    public static final String FileDir_Name = "PinPoint";
    public static final String APKName = "PinPoint.apk";
    public static final String Cache_Version ="version";

    public static final String KEY_ProjectID = "projectId";
    public static final String KEY_ProjectName = "ProjectName";
    public static final String KEY_MemberBelong = "MemberBelong";
    public static final String KEY_PinPointID = "pinpointId";
    public static final String KEY_PinPointName = "PinPointName";
    public static final String KEY_TeamStatus = "teamStatus";
    public static final String KEY_RoomStatus = "roomStatus";
}
