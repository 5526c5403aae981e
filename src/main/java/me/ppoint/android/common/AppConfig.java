/*
 * Holds app-wide settings as static fields: the debug switch, server and page addresses, keys,
 * per-store invite channel strings, integer codes that tag HTTP requests and results, and a few
 * flags. The two methods work as a pair. getAppMetaData reads a string from the manifest's
 * application meta-data, and getInviteChannel uses it to map the UMENG_CHANNEL value the build was
 * packaged with to one of the channel strings. The non-final fields are plain statics without
 * synchronisation, so any code can change them at run time.
 */
package me.ppoint.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppConfig {

	/**
	 * debug开关
	 */
	public static boolean DEBUG = true;

	/**
	 * URL is the API base and BaseUrl the site root. The guide and agreement pages come in _CN and
	 * _EN pairs, matching the two languages BaseApplication can set.
	 */
	public static String URL = "http://www.sample-host.example/pinpoint/app/api/";
	public static String BaseUrl = "http://www.sample-host.example/pinpoint/";
	public static String Guide_CN = "http://www.sample-host.example/pinpoint/html/guide-zh-CN.html";
	public static String Guide_EN = "http://www.sample-host.example/pinpoint/html/guide-en-US.html";
	public static String UsersAgreement_CN = "http://www.sample-host.example/pinpoint/html/user-agreement-zh-CN.html";
	public static String UsersAgreement_EN = "http://www.sample-host.example/pinpoint/html/user-agreement-en-US.html";

	public static String ClientType = "1";
	public static String OpenFirePwdKEY = "YOUR_OPENFIRE_PWD_KEY";
	public static String OldOpenfirePwdKEY = "YOUR_OLD_OPENFIRE_PWD_KEY";

	/**
	 * 各个应用商店的channel信息
	 */
	public static String Kathy_channel = "90idsitf7vo9abbsnarf7gwskojsidw8";
	public static String Alex_channel = "0iqj53rwefsdvcyuz5rfv8udxglvbyhu";
	public static String Cynthia_channel = "398egujznkd5to8fgv7yuzbjlhfdsla4";
	public static String Jackson_channel = "nfodxxdrxvioizldrvzesso234erunxk";
	public static String SongYuPeng_channel = "sdjiuovc7cujxnkdfstdgvkliu3twp9s";
	public static String iKao_channel = "uo8u2qwr9fh08udjl4rp9fvuudrftg8u";
	public static String Wandoujia_channel = "f453d7a30764211f95efd3d06da64dd7";
	public static String _360_channel = "ffc431fb371149d71cbd2f93ac437eca";
	public static String Baidu_channel = "29db3c28d13b23f0c70231484abdbf36";
	public static String Xiaomi_channel = "cce13f5efa9154ef131fc29a4e55199d";
	public static String tencent_channel = "7900c9ca4e66816e12887a8a2ad2c744";
	public static String NeteaseAppStore_channel = "8d056ba3706da692ae06f913c11c675b";
	public static String GooglePlay_channel = "226a276c554d0702d4ae96485900097b";
	public static String _91AppStore_channel = "b75f2adfa4db65d184ed5006dd2ec7f3";
	public static String AndroidHome_channel = "f6349069597f3386fdeb36bc50bb6a76";
	public static String AndroidMarket_channel = "868b4122d6349f6b5926cc3eae87aa4a";
	public static String PinPoint_channel = "765d00ca14f2c0a06137b8b0cc2997b7";
	/**
	 * upDataisShow and UpdateIsShow, further down, are two separate flags; setting one does not
	 * change the other.
	 */
	public static boolean upDataisShow = false;
	/**
	 * Starts as an empty string rather than null, so it can be tested with isEmpty or concatenated
	 * without a null check.
	 */
	public static String InviteCodeFromEmail = "";

	/**
	 * HTTP请求信息
	 */
	public static final int HTTP_CANCEL = 0;
	/**
	 * These codes share one int space with CONFIRMCHANGEPOINTS and SYSTEM_MESSAGE below, so a new
	 * code must not reuse any existing value. The list is not in numeric order, since
	 * HTTP_CHECK_VERSION is 69 while 67 and 68 come after it, and it has gaps. Check the whole set
	 * before picking a number.
	 */
	public static final int HTTP_OK = 1;
	public static final int HTTP_ERROR = 2;
	public static final int HTTP_USER_LOGIN = 3;
	public static final int HTTP_USER_GETINFO = 4;
	public static final int HTTP_USER_REGISTER = 5;
	public static final int HTTP_GET_PROJECT_LIST = 6;
	public static final int HTTP_ADD_COMPANY = 7;
	public static final int HTTP_COMPANY_LIST = 8;
	public static final int HTTP_CREATE_PROJECT = 9;
	public static final int HTTP_ADD_PINPOINT = 16;
	public static final int HTTP_REGISTER_GETCODE = 17;
	public static final int HTTP_ADD_PROJECT = 18;
	public static final int HTTP_PINPOINT_MARKS = 19;
	public static final int HTTP_GET_PINPOINT_LIST = 20;
	public static final int HTTP_GET_TALK_LIST = 21;
	public static final int HTTP_SEND_MESSAGE = 22;
	public static final int HTTP_UPDATE_USER_INFO = 23;
	public static final int HTTP_DELETE_COMPANY = 24;
	public static final int HTTP_DELETE_PINPOINT = 25;
	public static final int HTTP_RENAME_PROJECT = 32;
	public static final int HTTP_RENAME_PINPOINT = 33;
	public static final int HTTP_DELETE_PROJECT = 34;
	public static final int HTTP_EDIT_COMPANY = 35;
	public static final int HTTP_EXIT_PROJECT = 36;
	public static final int HTTP_EXIT_PINPOINT = 37;
	public static final int HTTP_MORE_TALKE_LIST = 38;
	public static final int HTTP_INVITE_2_PROJECT = 39;
	public static final int HTTP_ACCEPT_CONDITIONS = 40;
	public static final int HTTP_ACCEPT_2_MESSAGE = 41;
	public static final int HTTP_MEMLIST = 48;
	public static final int HTTP_USERPOINTLIST = 49;
	public static final int HTTP_GET_REGISTER_TYPE = 54;
	public static final int HTTP_GETCODE_BY_USERNAME = 55;
	public static final int HTTP_UPDATE_PASSWORD = 56;
	public static final int HTTP_USER_ACCEPT_INVITE = 57;
	public static final int HTTP_USER_DELETE_MESSAGE = 64;
	public static final int HTTP_CHECK_ACCOUNT_EXIST = 65;
	public static final int HTTP_INVITE_BY_WX = 66;
	public static final int HTTP_CHECK_VERSION = 69;
	public static final int HTTP_USER_REFUSE_INVITE = 67;
	public static final int HTTP_UPDATE_SUPERVISOR = 68;

	/**
	 * Declared apart from the HTTP codes but drawn from the same range, sitting in the gap between
	 * 49 and 54 so that they do not collide.
	 */
	public static final int CONFIRMCHANGEPOINTS = 50;
	public static final int SYSTEM_MESSAGE = 51;

	public static final int MESSAGE_LENGTH = 260;

	public static final String WXAppID = "YOUR_WX_APP_ID";

	/**
	 * Returns null for a null context or empty key, for a package the manager cannot find, for
	 * missing meta-data, or for a missing key. Bundle.getString also yields null when the value
	 * under the key is not a string.
	 */
	public static String getAppMetaData(Context ctx, String key) {
		if (ctx == null || TextUtils.isEmpty(key)) {
			return null;
		}
		String resultData = null;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(ctx.getPackageName(),
								PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						resultData = applicationInfo.metaData.getString(key);
					}
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return resultData;
	}

	// 此方法从渠道包获取邀请所使用的特定邀请channel
	public static String getInviteChannel(Context context) {
		// A missing UMENG_CHANNEL entry returns "" rather than null. Callers get the same "" for a
		// name that none of the branches below lists.
		String channelApp = getAppMetaData(context, "UMENG_CHANNEL");
		String inviteChannel = "";
		if(channelApp == null) {
			return inviteChannel;
		}
		// Matching ignores case, so "pinpoint" and "PinPoint" both select PinPoint_channel.
		// Several branches map a name to a field whose name differs from it, so the pairing is
		// fixed by these branches and not by the field names.
		if (channelApp.equalsIgnoreCase("Rowan")) {
			inviteChannel = Kathy_channel;
		} else if (channelApp.equalsIgnoreCase("Quinn")) {
			inviteChannel = Cynthia_channel;
		} else if (channelApp.equalsIgnoreCase("Harper")) {
			inviteChannel = Alex_channel;
		} else if (channelApp.equalsIgnoreCase("Emery")) {
			inviteChannel = Jackson_channel;
		} else if (channelApp.equalsIgnoreCase("iKAO")) {
			inviteChannel = iKao_channel;
		} else if (channelApp.equalsIgnoreCase("LinXiaoMing")) {
			inviteChannel = SongYuPeng_channel;
		} else if (channelApp.equalsIgnoreCase("Wandoujia")) {
			inviteChannel = Wandoujia_channel;
		} else if (channelApp.equalsIgnoreCase("_360")) {
			inviteChannel = _360_channel;
		} else if (channelApp.equalsIgnoreCase("Baidu")) {
			inviteChannel = Baidu_channel;
		} else if (channelApp.equalsIgnoreCase("xiaomi")) {
			inviteChannel = Xiaomi_channel;
		} else if (channelApp.equalsIgnoreCase("tencent")) {
			inviteChannel = tencent_channel;
		} else if (channelApp.equalsIgnoreCase("NeteaseAppStore")) {
			inviteChannel = NeteaseAppStore_channel;
		} else if(channelApp.equalsIgnoreCase("GooglePlay")){
			inviteChannel = GooglePlay_channel;
		} else if(channelApp.equalsIgnoreCase("_91AppStore")) {
			inviteChannel = _91AppStore_channel;
		} else if(channelApp.equalsIgnoreCase("AndroidHome")) {
			inviteChannel = AndroidHome_channel;
		} else if(channelApp.equalsIgnoreCase("AndroidMarket")) {
			inviteChannel = AndroidMarket_channel;
		} else if(channelApp.equalsIgnoreCase("PinPoint")) {
			inviteChannel = PinPoint_channel;
		}
		return inviteChannel;
	}
	
	public static boolean UpdateIsShow = false;
}
