/*
 * Keeps the signed-in user's session and profile as string entries in one preferences store named
 * "User", fetched through SharedPreferencesUtil with the application context on every call, so
 * nothing is held in memory between calls. Login code passes the token response to InitToken and
 * the profile response to InitUserInfo. DatabaseService reads getUserID to tag and filter every
 * row it stores. Getters return an empty string for a missing key, except the two counters, which
 * return "0".
 */
package me.ppoint.android.common;

import me.ppoint.android.base.BaseApplication;
import me.ppoint.android.net.response.model.UserInfoPOJO;
import me.ppoint.android.net.response.model.UserTokenPOJO;

public class UserToken {

	/**
	 * Login 
	 */
	public static void InitToken(UserTokenPOJO userToken) {
		// Only the ID and token are copied from the login response; profile fields keep their old
		// values until InitUserInfo runs.
		UserToken.setUserID(userToken.getUserId());
		UserToken.setToken(userToken.getUserToken());
	}

	/**
	 * Copies five profile fields into the store; first and last name are not touched here and keep
	 * whatever their own setters last wrote.
	 */
	public static void InitUserInfo(UserInfoPOJO userInfoPOJO) {

		UserToken.setUserName(userInfoPOJO.getUserName());
		UserToken.setName(userInfoPOJO.getName());
		UserToken.setPhone(userInfoPOJO.getMobilePhone());
		UserToken.setEmail(userInfoPOJO.getEmail());
		UserToken.setUserImage(userInfoPOJO.getImgPath());
	}
	
	
	public static void setUserName(String userName){
		
		// Each setter writes one key, and nothing ties it to its getter except that both use the
		// same key string, so a rename must change both.
		SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").PutString("username", userName);
		
	}
	public static void setName(String Name){
		
		SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").PutString("name", Name);
		
	}
	public static void setUserID(String userID){
		
		SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").PutString("userid", userID);
		
	}
	
	public static void setUserPassword(String password){		
		SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").PutString("password", password);	
	}
	
	public static void setToken(String token){
		
		SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").PutString("token", token);
		
	}
	
	public static void setFirstName(String firstName) {
		
		SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").PutString("firstname", firstName);
	}
	
	public static void setLastName(String lastName){
		
		SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").PutString("lastname", lastName);
	}
	
	public static void setUserImage(String userImage){
		
		SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").PutString("image", userImage);
	}
	
	public static void setEmail(String email) {
		
		SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").PutString("email", email);
	}
	
	public static void setPhone(String phone){
		
		SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").PutString("phone", phone);
	}
	
	public static void setProjectNum (String projectNum) {
		
		SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").PutString("projectnum", projectNum);	
	}
	
	public static void setPinPointNum (String pinPointNum) {
		
		SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").PutString("pinpointnum", pinPointNum);	
	}
	
 	public static void setLanguage(String language) {
		
		SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").PutString("language", language);	
	}
	
 	public static void setDownLoadID (long id){
 		// The long is stored as its decimal text, for example 42 becomes "42", so getDownLoadID
 		// hands back a string that callers must parse.
 		SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").PutString("downloadid", ""+id);
 	}
 	
	
	public static String getUserName(){
		
		return SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").GetString("username", "");
		
	}
	
	public static String getName(){
		
		return SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").GetString("name", "");
		
	}
	
	public static String getUserID(){
		
		return SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").GetString("userid", "");
	}
	
	public static String getToken(){
		
		return SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").GetString("token", "");
		
	}
	
	public static String getPassword(){
		return SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").GetString("password", "");
	}
	
	public static String getOpenFireUserName(){
		String username;
		// Picks the chat login name: with no stored user name the user ID is used, so a user with
		// ID "17" and no name logs in as "17".
		if (getUserName().equals("")) {
			username = getUserID();
		} else {
			username = getUserName();
		}
		return username;
	}
	public static String getOpenFirePassword(){
		String password;
		if (getUserName().equals("")) {
			// Pairs the user ID with OpenFirePwdKEY when no name is stored, and the user name with
			// OldOpenfirePwdKEY otherwise, so the password always follows the identity that
			// getOpenFireUserName picks in the same state.
			password = getUserID()+AppConfig.OpenFirePwdKEY;
		}else{
			password = getUserName()+AppConfig.OldOpenfirePwdKEY;
		}
		return password;
	}
	
 	public static String getFirstName(){
		
		return SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").GetString("firstname", "");
	}
		
 	public static  String getLastName() {
 		return SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").GetString("lastname", "");
 		
 	}
 	
 	public static String getUserImage() {
		return SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").GetString("image", "");
	}
 	
 	public static String getEmail(){
 		return SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").GetString("email", "");
 	}
 	
 	public static String getPhone() {
 		return SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").GetString("phone", "");
 	}
 	
  	public static String getPinPointNum() {
  		// Defaults to "0" rather than empty, so a caller parsing it as a number gets zero before
  		// any count is saved; getProjectNum does the same.
  		return SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").GetString("pinpointnum", "0");
  	}
  	
  	public static String getProjectNum() {
  		return SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").GetString("projectnum", "0");
  	}
  	
  	public static String getLanguage(){
  		return SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").GetString("language", "");
  	}
  	
  	public static String getDownLoadID(){
  		return SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").GetString("downloadid", "");
  	}
  	
	public static void Clear() {
		
		// Removes every key at once, including the user ID and token, so each getter falls back to
		// its default afterwards.
		SharedPreferencesUtil.GetSharePreFerences(BaseApplication.context(), "User").Clear();
	}

}
