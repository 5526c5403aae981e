/*
 * Installed through init, it stores the application context and the previous default handler. On a
 * crash it logs the trace first and then hands the exception to that previous handler, so the
 * usual crash handling still runs.
 */
package me.ppoint.android.common;

import android.content.Context;

import java.io.File;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception's stack trace to files/crash/crash-<time>.log, then passes it on.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		// The check keeps a second init from storing this handler as its own previous handler,
		// which would make uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File dir = new File(mContext.getFilesDir(), "crash");
			dir.mkdirs();
			PrintWriter writer = new PrintWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log"));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			// If writing the log fails, the trace is printed and the exception is still passed on.
			e.printStackTrace();
		}
		// When no default handler existed before init, the crash is only logged here.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
