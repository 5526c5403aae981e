/*
 * Keeps a process-wide stack of open activities behind a lazily created singleton, so code outside
 * an activity can close screens by instance or by class.
 */
package me.ppoint.android.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities (BaseActivity adds and removes itself).
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		// The activity is removed before finish(), so the stack no longer holds it even before
		// onDestroy runs; the later removeActivity from BaseActivity then finds nothing to remove.
		activity.finish();
	}

	public void finishActivity(Class<?> cls) {
		// Iterates over a copy because finishActivity(Activity) removes entries during the loop.
		// Every open instance of exactly cls is finished, but instances of its subclasses are not.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}
}
