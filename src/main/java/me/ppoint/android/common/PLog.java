/*
 * Wraps android.util.Log so that messages are written only while DEBUG is true. Most go out under
 * the fixed "PinPoint" tag, with one method per level and one overload that takes its own tag.
 */
package me.ppoint.android.common;

import android.util.Log;

/**
 * 本地LOG.
 *
 */
public class PLog {
    public final static String LOG_TAG = "PinPoint";

    /**
     * Copied from AppConfig.DEBUG when this class is initialised. Changing AppConfig.DEBUG later
     * does not affect it, though this field can be set directly.
     */
    public static boolean DEBUG = AppConfig.DEBUG;

    public final static void analytics(String msg) {
    	if(DEBUG)
    		Log.d(LOG_TAG, msg);
    }
    public final static void warn(String msg) {
    	if(DEBUG)
    		Log.w(LOG_TAG, msg);
    }
    /**
     * Concatenating with "" turns a null message into the text "null" before it reaches Log.e.
     */
    public final static void error(String msg) {
    	if(DEBUG)
    		Log.e(LOG_TAG, "" + msg);
    }
    public final static void log(String msg) {
    	if(DEBUG)
    		Log.i(LOG_TAG, msg);
    }
    public final static void log(String tag, String msg) {
    	if(DEBUG)
    		Log.i(tag, msg);
    }
    public final static void logv(String msg) {
    	if(DEBUG)
    		Log.v(LOG_TAG, msg);
    }
}
