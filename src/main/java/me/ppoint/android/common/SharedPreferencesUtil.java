/*
 * Serves a single SharedPreferencesUtil object over one static SharedPreferences handle.
 * GetSharePreFerences stores the first context it receives, creates the object once, and points
 * the shared handle at the named file; the instance methods then read and write that file. Because
 * all state is static, asking for another table redirects every earlier reference as well, so a
 * caller must finish with one file before requesting the next. Writes use apply, which updates
 * memory at once and saves to disk in the background.
 */
package me.ppoint.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPreferencesUtil {
	private static Context mContext;
	private static SharedPreferencesUtil preferencesUtil;
	private static SharedPreferences mPreferences;
	private static String CurrName ="";

	public static void InitContext(Context context) {
		mContext = context;
	}

	public static synchronized SharedPreferencesUtil GetSharePreFerences(
			Context context, String TableName) {
		// Only the first context is kept; contexts passed on later calls are ignored.
		if (mContext == null)
			InitContext(context);
		if (preferencesUtil == null)
			preferencesUtil = new SharedPreferencesUtil();
		// The handle is reopened when it is null or when TableName differs from CurrName. Android
		// returns its cached object for a given file name, so reopening does not reread the file.
		if (mPreferences == null||!TableName.equals(CurrName))
			mPreferences = mContext.getSharedPreferences(TableName,
					Context.MODE_PRIVATE);
		return preferencesUtil;
	}

	public void PutString(String key, String value) {
		if (mPreferences != null) {
			mPreferences.edit().putString(key, value).apply();
		} else {
			Log.e("SharedPreferencesUtil", "the SharedPreferencesUtil key:"
					+ key + " set failed");
		}
	}

	public void PutInt(String key, int value) {
		if (mPreferences != null) {
			mPreferences.edit().putInt(key, value).apply();
		} else {
			Log.e("SharedPreferencesUtil", "the SharedPreferencesUtil key:"
					+ key + ",value:" + value + " set failed");
		}
	}

	public String GetString(String key, String defaultValue) {
		String value = null;
		if (mPreferences != null) {
			// A key stored as another type, for example an int written by PutInt, makes getString
			// throw ClassCastException. defaultValue comes back both when the key is absent and
			// when no file is open.
			value = mPreferences.getString(key, defaultValue);
		} else {
			Log.e("SharedPreferencesUtil", "the SharedPreferencesUtil key:"
					+ key + " get failed");
			value = defaultValue;
		}
		return value;
	}

	public int GetInt(String key, int defaultValue) {
		int value = 0;
		if (mPreferences != null) {
			value = mPreferences.getInt(key, defaultValue);
		} else {
			Log.e("SharedPreferencesUtil", "the SharedPreferencesUtil key:"
					+ key + " get failed");
			value = defaultValue;
		}
		return value;
	}

	/**
	 * Removes every key in the currently selected file only, and does nothing if no file is open.
	 */
	public void Clear() {
		if (mPreferences != null) {
			mPreferences.edit().clear().apply();
		}
	}

}
