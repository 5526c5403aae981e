/*
 * Sets up process-wide state when the app starts. It stores the application context in a static
 * field for context(), and installs the crash handler only when AppConfig.DEBUG is false. It
 * starts the image loader with default settings and turns its logging off. It then picks "zh" or
 * "en" from the R.string.language resource, stores that in UserToken, and forces the resource
 * locale to match. HttpCache and ToastUtil reach the context through context(), so they rely on
 * onCreate having run.
 */
package me.ppoint.android.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

import java.util.LinkedList;
import java.util.Locale;

import me.ppoint.android.R;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.CrashHandler;
import me.ppoint.android.common.UserToken;

public class BaseApplication extends Application {
	static Context mContext;
	public static LinkedList<Activity> activityList = new LinkedList<Activity>();
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so that context() returns a value for anything called later in this
		// method or elsewhere in the process.
		mContext = this.getApplicationContext();
		
		if (!AppConfig.DEBUG) {
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(this.getApplicationContext()); 				
		} 
		
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(this);
		ImageLoader.getInstance().init(configuration);
		L.writeDebugLogs(false);
		L.writeLogs(false);
		// Any resource value other than "zh", for example "fr", falls through to English.
		if(getResources().getString(R.string.language).equals("zh")) {
			UserToken.setLanguage("zh");
		} else {
			UserToken.setLanguage("en");
		}
		
		final Resources resources = this.getResources();
		final Configuration currentConfig = resources.getConfiguration();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		if(UserToken.getLanguage().equals("zh")) {
			currentConfig.locale = Locale.SIMPLIFIED_CHINESE;
		} else {
			currentConfig.locale = Locale.ENGLISH;
		}
		// Applies the chosen locale to this Resources object, so later string lookups come from
		// the matching language.
		resources.updateConfiguration(currentConfig, metrics);
	}

	public static synchronized BaseApplication context() {
		// The cast holds because an Android application context is the Application instance
		// itself. Before onCreate assigns mContext, this returns null.
		return (BaseApplication) mContext;
	}
}
