/*
 * Device helpers that reach system services through the application context, so they can be called
 * without an activity. Lookups that can fail return "" instead of throwing.
 */
package me.ppoint.android.common;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import me.ppoint.android.base.BaseApplication;

public class TDevice {

	public static float dpToPixel(float dp) {
		// Uses the system display metrics; for example, 10dp on a density-2.0 screen gives 20px.
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}

	/** The device id, or "" when there is none or it may not be read. */
	public static String getIMEI() {
		try {
			String imei = ((TelephonyManager) BaseApplication.context()
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			// Reading the device id can throw when the permission is missing, and that case also
			// returns "".
			return "";
		}
	}

	public static String getVersionName() {
		try {
			Context context = BaseApplication.context();
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean hasInternet() {
		NetworkInfo info = ((ConnectivityManager) BaseApplication.context()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Only an active network that is already connected counts, so a network that is still
		// connecting gives false.
		return info != null && info.isConnected();
	}

	public static void hideSoftKeyboard(View view) {
		// The token comes from the view's window, so any view in the focused window works; a null
		// view is ignored.
		if (view != null) {
			((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
