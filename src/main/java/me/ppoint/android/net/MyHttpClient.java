/*
 * Builds the app's form-encoded POST requests and hands them to the inherited run method. Each
 * request method follows the same path: it fills a FormEncodingBuilder, sets the inherited runURL
 * to AppConfig.URL plus an endpoint path, builds a Request, and passes it to run with an AppConfig
 * code. Most methods read the user id and token from UserToken at call time, so that state must be
 * set before they are called; calls such as UserLogin, UserRegister and checkNewVersion send no
 * token. All request methods are synchronized on the instance, so the runURL write and the run
 * call are never interleaved with another such method on the same object. An IOException from run
 * is printed, and only four methods report it by returning false.
 */
package me.ppoint.android.net;

import android.os.Handler;
import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ppoint.android.activity.multi_mem_manage.InviteMember;
import me.ppoint.android.activity.register.MobileRegisterStep1Activity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.TDevice;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.net.response.model.ProjectPinPointListPOJO;

/**
 * All requests go through the same Handler given to the constructor, so one instance reports every
 * endpoint to that handler.
 */
public class MyHttpClient extends HttpAsyncTask {

	public MyHttpClient(Handler handler) {
		super(handler);
	}
	
	/**
	 * Sends the credentials with the client type and the device IMEI from TDevice. It builds no
	 * token because the user has no session yet.
	 */
	public synchronized void UserLogin(String username, String password) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("username", username).add("password", password)
				.add("clientType", AppConfig.ClientType).add("clientImei", TDevice.getIMEI()).build();
		runURL = AppConfig.URL + "login";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_USER_LOGIN);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only delegates to the parent. It is not synchronized, so it can be called while a
	 * synchronized request method on this instance is still running.
	 */
	@Override
	public void CancelRequest() {
		super.CancelRequest();
	}
	
	/**
	 * Delegates to the parent, but adding synchronized means a caller waits here until any request
	 * method running on this instance has returned.
	 */
	@Override
	public synchronized boolean isRequesting() {
		return super.isRequesting();
	}
	
	/**
	 * type picks the form. Register_Email sends the email and Register_Mobile sends mobilePhone,
	 * and both send channelid as officialInviteCode. Both branches are plain ifs, so the second
	 * test still runs after the first matches.
	 */
	public synchronized void UserRegister(int type, String phone,
			String email, String password,String channelid) {
		RequestBody formBody = null;
		// channelid is logged at error level before the form is built, for either registration
		// type.
		Log.e("ChannelID", channelid);
		if (type == MobileRegisterStep1Activity.Register_Email) {
			formBody = new FormEncodingBuilder().add("password", password)
					.add("email", email).add("clientType", AppConfig.ClientType)
					.add("officialInviteCode", channelid).build();
		}
		if (type == MobileRegisterStep1Activity.Register_Mobile) {
			formBody = new FormEncodingBuilder().add("password", password)
					.add("mobilePhone", phone)
					.add("clientType", AppConfig.ClientType)
					.add("officialInviteCode", channelid).build();
		}
		runURL = AppConfig.URL + "user/registUser";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_USER_REGISTER);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * key is added as the field name and value as its content, so this one endpoint updates
	 * whichever profile field the caller names.
	 */
	public synchronized void updateUserInfo(String key, String value,
			String language) {
		// The language code maps to the server's setting. Exactly "zh" gives "zh-CN", and any
		// other code, for example "en" or "zh-TW", gives "en-EN". language must be non-null
		// because equals is called on it.
		String fullLang = "zh-CN";
		if (!language.equals("zh")) {
			fullLang = "en-EN";
		}
		RequestBody formBody = new FormEncodingBuilder()
				.add("userToken", UserToken.getToken()).add(key, value)
				.add("languageSetting", fullLang).build();
		runURL = AppConfig.URL + "user/updateUserInfo";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_UPDATE_USER_INFO);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike most methods here, this sends AppConfig.ClientType rather than the literal "1".
	 */
	public synchronized void getUserInfo() {
		RequestBody formBody = new FormEncodingBuilder()
				.add("clientType", AppConfig.ClientType)
				.add("userToken", UserToken.getToken()).build();
		runURL = AppConfig.URL + "user/getUserInfo";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_USER_GETINFO);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends both the user id and the token read from UserToken, so the session must be set first.
	 */
	public synchronized void getProjectList() {
		RequestBody formBody = new FormEncodingBuilder()
				.add("userId", UserToken.getUserID())
				.add("userToken", UserToken.getToken())
				.add("clientType", "1").build();
		runURL = AppConfig.URL + "project/list";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_GET_PROJECT_LIST);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a company record. EditCompanyInfo posts to the same user/saveCompany endpoint, but
	 * with a companyId and a different run code.
	 */
	public synchronized void saveCompanyInfo(String companyName,
			String emergencyContactor, String emergencyContactorEmail) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("userToken", UserToken.getToken())
				.add("companyName", companyName)

				.add("emergencyContactor", emergencyContactor)
				.add("clientType", "1")

				.add("emergencyContactorEmail", emergencyContactorEmail)
				.build();
		runURL = AppConfig.URL + "user/saveCompany";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_ADD_COMPANY);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The token comes from the caller instead of UserToken, so this request can be made with a
	 * token that is not yet stored.
	 */
	public synchronized void findCompanyInfo(String token) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("userToken", token).add("clientType", "1")
				.build();
		runURL = AppConfig.URL + "user/findCompany";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_COMPANY_LIST);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the company identified by companyid. Only the token is sent as the session, with no
	 * user id.
	 */
	public synchronized void DeleteCompanyInfo(String companyid) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("userToken", UserToken.getToken())
				.add("companyId", companyid)
				.add("clientType", "1")
				.build();
		runURL = AppConfig.URL + "user/delCompany";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_DELETE_COMPANY);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shares the endpoint with saveCompanyInfo. The extra companyId field, and the
	 * HTTP_EDIT_COMPANY code passed to run, are all that separate an edit from an add.
	 */
	public synchronized void EditCompanyInfo(String companyid,String companyName,
			String emergencyContactor, String emergencyContactorEmail) {
		RequestBody formBody = new FormEncodingBuilder().add("companyId", companyid)
				.add("userToken", UserToken.getToken())
				.add("companyName", companyName)
				.add("emergencyContactor", emergencyContactor)
				.add("clientType", "1")
				.add("emergencyContactorEmail", emergencyContactorEmail)
				.build();
		runURL = AppConfig.URL + "user/saveCompany";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_EDIT_COMPANY);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only Register_Email selects the email field; any other type value sends the phone number.
	 * The language is appended after that branch, so it is in the body either way.
	 */
	public synchronized void getRegisterCode(int type, String email,
			String phone, String lauguage) {
		FormEncodingBuilder feb = new FormEncodingBuilder();
		if (type == MobileRegisterStep1Activity.Register_Email) {
			feb.add("email", email);
		} else {
			feb.add("mobilePhone", phone);
		}
		// FormEncodingBuilder.add returns the same builder, so chaining here adds to the feb that
		// already holds email or mobilePhone.
		RequestBody formBody = feb.add("languageSetting", lauguage).build();

		runURL = AppConfig.URL + "user/registSendCaptchas";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_REGISTER_GETCODE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only the client type and token, with no project or pinpoint ids.
	 */
	public synchronized void getPinPointMark() {
		RequestBody formBody = new FormEncodingBuilder().add("clientType", "1")
				.add("userToken", UserToken.getToken()).build();

		runURL = AppConfig.URL + "pinpoint/getPinPointMarks";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_PINPOINT_MARKS);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * sort is always sent as "0"; callers cannot choose another order.
	 */
	public synchronized void getPinPointList(String projectid) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("projectId", projectid)
				.add("userId", UserToken.getUserID())
				.add("userToken", UserToken.getToken())
				.add("clientType", "1")
				.add("sort", "0")
				.build();
		runURL = AppConfig.URL + "pinpoint/getPinPointList";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_GET_PINPOINT_LIST);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The int page becomes form text by string concatenation, for example page 3 gives "3". This
	 * overload uses the stored user id and the same run code as getTalkList.
	 */
	public synchronized void getMoreTalkList(String projectid,
			String pinpointid, int page) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("projectId", projectid).add("ppId", pinpointid)
				.add("userId", UserToken.getUserID())
				.add("userToken", UserToken.getToken())
				.add("pageNo", "" + page).add("clientType", "1").build();
		runURL = AppConfig.URL + "chat/getChatInfoDataAjax";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_GET_TALK_LIST);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the first chat view from chat/index. Later pages come from the getMoreTalkList
	 * overloads on chat/getChatInfoDataAjax.
	 */
	public synchronized void getTalkList(String projectid, String pinpointid) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("projectId", projectid).add("ppId", pinpointid)
				.add("userId", UserToken.getUserID())
				.add("userToken", UserToken.getToken()).add("clientType", "1")
				.build();
		runURL = AppConfig.URL + "chat/index";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_GET_TALK_LIST);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the int overload, the caller supplies userId and an already-formatted page string. It
	 * passes HTTP_MORE_TALKE_LIST to run instead of HTTP_GET_TALK_LIST.
	 */
	public synchronized void getMoreTalkList(String projectid,
			String pinpointid, String userid, String page) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("projectId", projectid).add("ppId", pinpointid)
				.add("userId", userid).add("userToken", UserToken.getToken())
				.add("pageNo", page).add("clientType", "1").build();
		runURL = AppConfig.URL + "chat/getChatInfoDataAjax";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {

			run(request, AppConfig.HTTP_MORE_TALKE_LIST);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * messageType is sent under the field name isConfirm; the name of the parameter does not match
	 * the field it fills.
	 */
	public synchronized void sendMessage(String messageType, String projectid,
			String pinpointid, String message, String messageBelong) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("isConfirm", messageType).add("projectId", projectid)
				.add("ppId", pinpointid).add("userId", UserToken.getUserID())
				.add("userToken", UserToken.getToken())
				.add("message", message).add("messageBelong", messageBelong)
				.add("clientType", "1").build();
		runURL = AppConfig.URL + "chat/send";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_SEND_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds exactly the same form and endpoint as sendMessage. Only the code passed to run
	 * differs: HTTP_ACCEPT_2_MESSAGE.
	 */
	public synchronized void sendMessageForAccept(String messageType, String projectid,
			String pinpointid, String message, String messageBelong,int isAccept) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("isConfirm", messageType).add("projectId", projectid)
				.add("ppId", pinpointid).add("userId", UserToken.getUserID())
				.add("userToken", UserToken.getToken())
				.add("message", message).add("messageBelong", messageBelong)
				.add("clientType", "1").build();
		runURL = AppConfig.URL + "chat/send";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_ACCEPT_2_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Fixed project fields come first, then one ccEmail[] entry per address and one pinpoints[]
	 * entry per name. Repeating a bracketed key is how the lists travel in a flat form.
	 */
	public synchronized void addProject(String projectName,
			String projecttype, String companyName, String supervisorName,
			String supervisorEmail, String inviteEmail, String privatemsg,
			List<String> pinpointList, ArrayList<String> ccEmailList,
			String lauguage) {

		FormEncodingBuilder feb = new FormEncodingBuilder();
		feb.add("userId", UserToken.getUserID())
				.add("userToken", UserToken.getToken())
				.add("projectName", projectName).add("clientType", "1")
				.add("projectType", projecttype).add("companyName", companyName)
				.add("supervisorName", supervisorName)
				.add("supervisorEmail", supervisorEmail)
				.add("inviteEmail", inviteEmail).add("privateMsg", privatemsg)
				.add("languageSetting", lauguage);
		// Empty strings are skipped, so blank input rows add no entry. For ["a@x", "", "b@x"] two
		// ccEmail[] fields are sent. Null entries would throw, because equals is called on each
		// one.
		Iterator<String> ccIterator = ccEmailList.iterator();
		while (ccIterator.hasNext()) {
			String m = ccIterator.next();
			if (!m.equals("")) {
				feb.add("ccEmail[]", m);
			}
		}

		// Uses the same empty-string filter as the cc list. An all-empty list sends no pinpoints[]
		// field at all.
		Iterator<String> pinpointIterator = pinpointList.iterator();
		while (pinpointIterator.hasNext()) {
			String m = pinpointIterator.next();
			if (!m.equals("")) {
				feb.add("pinpoints[]", m);
			}
		}
		RequestBody formBody = feb.build();
		runURL = AppConfig.URL + "project/addNewProject";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_CREATE_PROJECT);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds pinpoints to an existing project, using the same pinpoints[] repetition and
	 * empty-string skip as addProject.
	 */
	public synchronized void addPinpoint(String projectid,
			List<String> pinpointList) {

		FormEncodingBuilder feb = new FormEncodingBuilder();
		feb.add("userId", UserToken.getUserID())
				.add("userToken", UserToken.getToken()).add("clientType", "1")
				.add("projectId", projectid);
		for (String m : pinpointList) {

			if (!m.equals("")) {
				feb.add("pinpoints[]", m);
			}
		}
		RequestBody formBody = feb.build();
		runURL = AppConfig.URL + "pinpoint/addPinPoints";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_ADD_PINPOINT);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends the selected and unselected pinpoint ids for one member as two comma-joined strings.
	 * It returns true when run returns without an IOException and false when one is caught.
	 */
	public synchronized boolean confirmChangePinPointMember(
			String projectid, String memberUserId,
			ArrayList<ProjectPinPointListPOJO> ppIds,
			ArrayList<ProjectPinPointListPOJO> unSelectPpIds) {

		FormEncodingBuilder feb = new FormEncodingBuilder();
		feb.add("userId", UserToken.getUserID())
				.add("userToken", UserToken.getToken()).add("clientType", "1")
				.add("projectId", projectid).add("memberUserId", memberUserId);
		StringBuffer ppIdsStr= new StringBuffer();
		// Appends a comma after every id except the last. Ids a, b and c give "a,b,c", a single id
		// gives "a", and an empty list sends an empty ppIds value.
		for (int i = 0; i < ppIds.size(); i++) {
			if (i != ppIds.size() -1) {
				ppIdsStr.append(ppIds.get(i).getPinpointId()+",");
			}else {
				ppIdsStr.append(ppIds.get(i).getPinpointId());
			}
		}
		feb.add("ppIds", ppIdsStr.toString());
		StringBuffer unSelectPpIdsStr= new StringBuffer();
		// Joins the same way as ppIds. Both fields are always present, even when a list is empty.
		for (int i = 0; i < unSelectPpIds.size(); i++) {
			if (i != unSelectPpIds.size() -1) {
				unSelectPpIdsStr.append(unSelectPpIds.get(i).getPinpointId()+",");
			}else {
				unSelectPpIdsStr.append(unSelectPpIds.get(i).getPinpointId());
			}
		}
		feb.add("unSelectPpIds", unSelectPpIdsStr.toString());
		
		RequestBody formBody = feb.build();
		runURL = AppConfig.URL + "project/confirmChangePinPointMember";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.CONFIRMCHANGEPOINTS);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * This request sends no clientType, unlike most calls here.
	 */
	public synchronized void getProjectMemberList(String projectid) {

		
		FormEncodingBuilder feb = new FormEncodingBuilder();
		feb.add("userId", UserToken.getUserID()).add("userToken", UserToken.getToken())
		.add("projectId", projectid);
		RequestBody formBody = feb.build();
		runURL = AppConfig.URL + "pinpoint/getProjectMemberUserInfo";
		Request request = new Request.Builder().url(runURL).post(formBody).build();
		try {
			run(request, AppConfig.HTTP_MEMLIST);
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}
	

	/**
	 * Each member becomes one invites[] field whose value is that object's toString. The server
	 * sees whatever format InviteMember.toString produces. The return value follows the same rule
	 * as confirmChangePinPointMember.
	 */
	public synchronized boolean addPeoples(String projectid,
			List<InviteMember> memLists, String language) {

		FormEncodingBuilder feb = new FormEncodingBuilder();
		feb.add("userId", UserToken.getUserID())
				.add("userToken", UserToken.getToken())
				.add("languageSetting", language).add("clientType", "1")
				.add("projectId", projectid);
		for (InviteMember m : memLists) {
			feb.add("invites[]", m.toString());
		}
		RequestBody formBody = feb.build();
		runURL = AppConfig.URL + "pinpoint/inviteTeammate";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_INVITE_2_PROJECT);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * pageNo is passed through as a string, so the caller formats the page number.
	 */
	public synchronized boolean getSystemMessage(String pageNo, String language) {

		FormEncodingBuilder feb = new FormEncodingBuilder();
		feb.add("userId", UserToken.getUserID())
				.add("userToken", UserToken.getToken())
				.add("languageSetting", language).add("clientType", "1")
				.add("pageNo", pageNo);
		RequestBody formBody = feb.build();
		runURL = AppConfig.URL + "msg/list";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.SYSTEM_MESSAGE);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Two user ids are sent: the signed-in user as userId and the member whose pinpoints are
	 * requested as memberUserId.
	 */
	public synchronized boolean getUserPoints(String projectid, String UserId) {

		FormEncodingBuilder feb = new FormEncodingBuilder();
		feb.add("userId", UserToken.getUserID())
				.add("userToken", UserToken.getToken()).add("clientType", "1")
				.add("projectId", projectid).add("memberUserId", UserId);
		RequestBody formBody = feb.build();
		runURL = AppConfig.URL + "project/getMemberPinPointList";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_USERPOINTLIST);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The project id travels under the field name pid, not projectId as elsewhere. Client type
	 * comes from AppConfig.ClientType.
	 */
	public synchronized void DeleteProject(String projectid,
			String teamStatus, String memberblong, String language) {

		RequestBody formBody = new FormEncodingBuilder()
				.add("userId", UserToken.getUserID())
				.add("memberBelong", memberblong)
				.add("teamStatus", teamStatus)
				.add("userToken", UserToken.getToken())
				.add("pid", projectid).add("languageSetting", language)
				.add("clientType", AppConfig.ClientType).build();

		runURL = AppConfig.URL + "project/del";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_DELETE_PROJECT);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes one pinpoint, with the language setting sent alongside the ids.
	 */
	public synchronized void DeletePinPoint(String projectId, String Pinpointid,
			String language) {

		RequestBody formBody = new FormEncodingBuilder()
				.add("projectId", projectId)
				.add("userToken", UserToken.getToken())
				.add("userId", UserToken.getUserID())
				.add("pinpointId", Pinpointid)
				.add("clientType", "1")
				.add("languageSetting", language)
				.build();

		runURL = AppConfig.URL + "pinpoint/delPinPoint";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_DELETE_PINPOINT);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Removes the signed-in user from the project, identified only by the stored user id and
	 * token.
	 */
	public synchronized void ExitProject(String projectid) {

		RequestBody formBody = new FormEncodingBuilder()
				.add("userToken", UserToken.getToken())
				.add("userId", UserToken.getUserID())
				.add("projectId", projectid)
				.add("clientType", "1")
				.build();

		runURL = AppConfig.URL + "project/quitProject";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_EXIT_PROJECT);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The pinpoint id is sent as ppointId, a field name used only by this endpoint here.
	 */
	public synchronized void ExitPinPoint(String ppid) {

		RequestBody formBody = new FormEncodingBuilder()
				.add("userToken", UserToken.getToken())
  				.add("userId", UserToken.getUserID())
  				.add("ppointId", ppid)
  				.add("clientType", "1")
				.build();

		runURL = AppConfig.URL + "chat/exitPpointRoom";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_EXIT_PINPOINT);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the new project name as given, with no extra encoding, unlike updatePinPoint.
	 */
	public synchronized void updateProject(String projectid, String projectname) {

		RequestBody formBody = new FormEncodingBuilder()
				.add("userId", UserToken.getUserID())
				.add("userToken", UserToken.getToken())
				.add("projectId", projectid)
				.add("projectName", projectname)
				.add("clientType", "1")
				.build();

		runURL = AppConfig.URL + "project/updateProject";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_RENAME_PROJECT);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The name is URL-encoded as UTF-8 before it is added, and the form builder encodes the body
	 * itself. The server therefore receives the encoded text, for example "a b" becomes "a+b"
	 * inside the field. UnsupportedEncodingException from URLEncoder is thrown to the caller
	 * instead of being caught.
	 */
	public synchronized void updatePinPoint(String pinpointid, String ppointname) throws UnsupportedEncodingException {

		RequestBody formBody = new FormEncodingBuilder()
				.add("userToken", UserToken.getToken()).add("userId", UserToken.getUserID())
				.add("ppId", pinpointid)
				.add("pinpointName", URLEncoder.encode(ppointname,"UTF-8")).add("clientType", "1").build();

		runURL = AppConfig.URL + "pinpoint/updatePinpoint";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_RENAME_PINPOINT);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Besides the project and pinpoint ids, sends the id of the confirm chat message and the user
	 * who sent the condition, with acceptContent as confirmCondition.
	 */
	public synchronized void AcceptConditions(String confirmChatId,String sendConditionUser,String Pinpointid,
			String projectid, String acceptContent) {

		RequestBody formBody = new FormEncodingBuilder()
				.add("userToken", UserToken.getToken()).add("projectId", projectid)
				.add("confirmChatId", confirmChatId)
				.add("sendConditionUser", sendConditionUser)
				.add("userId", UserToken.getUserID())
				.add("ppId", Pinpointid)
				.add("confirmCondition", acceptContent).add("clientType", "1").build();

		runURL = AppConfig.URL + "chat/acceptCondition";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_ACCEPT_CONDITIONS);
		} catch (IOException e) {
			e.printStackTrace();
		}

	

	}
	

	/**
	 * Sends the token and user id along with the entered username, so it reads UserToken even on
	 * this forgot-password path.
	 */
	public synchronized void getForgotPasswordType(String username) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("userToken", UserToken.getToken())
				.add("userName", username)
				.add("userId", UserToken.getUserID())
				.add("clientType", "1").build();

		runURL = AppConfig.URL + "user/getUserTiedInfo";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_GET_REGISTER_TYPE);
	} catch (IOException e) {
			e.printStackTrace();
			}

	}
	/**
	 * Sends both the email and the phone fields; the caller decides which one carries a value.
	 */
	public synchronized void registTiedAccountCheck(String email,String mobile) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("mobilePhone", mobile)
				.add("email", email)
				.add("clientType", "1").build();

		runURL = AppConfig.URL + "user/registTiedAccountCheck";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_CHECK_ACCOUNT_EXIST);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the field by whether email is empty. Any non-empty email wins, and only an empty one
	 * sends mobilePhone, even if mobile is also empty. email must be non-null.
	 */
	public synchronized void getForgotPasswordCode(String email,String mobile,String lang) {
		RequestBody formBody = null;

		if (!email.equals("")) {

		formBody = new FormEncodingBuilder()
				.add("languageSetting", lang)
				.add("email", email)
				.add("clientType", "1").build();
		}else {
			formBody = new FormEncodingBuilder()
					.add("languageSetting", lang)
					.add("mobilePhone", mobile)
					.add("clientType", "1").build();
		}

		runURL = AppConfig.URL + "user/sendForgotPwdCaptchas";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_GETCODE_BY_USERNAME);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The new password is sent with the account name alone; no token or captcha field is added
	 * here.
	 */
	public synchronized void getForgotPassword(String username,String newpwd) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("account", username)
				.add("newPwd", newpwd)
				.add("clientType", "1").build();

		runURL = AppConfig.URL + "user/updateForgotPassWord";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_UPDATE_PASSWORD);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Accepting and refusing (below) send identical fields and differ only in endpoint and run
	 * code.
	 */
	public synchronized void userAcceptInviter(String invitecode) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("userToken", UserToken.getToken())
				.add("projectInviteCode", invitecode)
				.add("userId", UserToken.getUserID())
				.add("clientType", "1").build();

		runURL = AppConfig.URL + "project/acceptInviter";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_USER_ACCEPT_INVITE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public synchronized void userRefuseInviter(String invitecode) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("userToken", UserToken.getToken())
				.add("projectInviteCode", invitecode)
				.add("userId", UserToken.getUserID())
				.add("clientType", "1").build();

		runURL = AppConfig.URL + "project/refuseProjectInvite";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_USER_REFUSE_INVITE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A single pinpoint id is sent under the plural field name pinpoints, not the pinpoints[] list
	 * form used by addPinpoint.
	 */
	public synchronized void getWXInviteCode( String pinpointid,String projectid) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("userToken", UserToken.getToken())
				.add("pinpoints", pinpointid)
				.add("projectId", projectid)
				.add("clientType", "1").build();

		runURL = AppConfig.URL + "pinpoint/inviteTeammateByWeChat";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_INVITE_BY_WX);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The message id is sent under the field name chatId.
	 */
	public synchronized void  deleteMessage(String msgId) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("userToken", UserToken.getToken())
				.add("chatId", msgId)
				.add("userId", UserToken.getUserID())
				.add("clientType", "1").build();

		runURL = AppConfig.URL + "chat/delMsg";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_USER_DELETE_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes -1 to run instead of an AppConfig constant.
	 */
	public synchronized void  test() {
		RequestBody formBody = new FormEncodingBuilder()
				.add("userToken", UserToken.getToken())
				.add("userId", UserToken.getUserID())
				.add("clientType", "1").build();

		runURL = AppConfig.URL + "msg/test";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, -1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs no session: only the client type and the caller's channel code are sent.
	 */
	public synchronized void checkNewVersion(String channel){
		RequestBody formBody = new FormEncodingBuilder()
				.add("clientType", "1")
				.add("channelCode", channel)
				.build();

		runURL = AppConfig.URL + "version/getLatestVersion";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_CHECK_VERSION);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the project's supervisor name and email, with the language setting sent as well.
	 * The token is sent but no user id.
	 */
	public synchronized void updateProjectSupervisor(String projectId,String name,String supervisorEmail,String language) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("clientType", "1")
				.add("projectId", projectId)
				.add("userToken", UserToken.getToken())
				.add("supervisorName", name)
				.add("supervisorEmail", supervisorEmail)
				.add("languageSetting", language)
				.build();

		runURL = AppConfig.URL + "project/updateProjectSupervisor";
		Request request = new Request.Builder().url(runURL).post(formBody)
				.build();
		try {
			run(request, AppConfig.HTTP_UPDATE_SUPERVISOR);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	

}
