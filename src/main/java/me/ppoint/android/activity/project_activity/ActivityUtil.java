package me.ppoint.android.activity.project_activity;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

public class ActivityUtil extends Application {

	private ArrayList<Activity> ActivityList = new ArrayList<Activity>();

	private static ActivityUtil activityUtil;

	private ActivityUtil() {

	}

	/**
	 * Creates the single shared instance on first call; later calls return that same object, so
	 * activities added from anywhere land in one list.
	 */
	public static ActivityUtil getActivityUtil() {
		if (activityUtil == null) {
			activityUtil = new ActivityUtil();
			return activityUtil;
		}
		return activityUtil;
	}

	public void addActivity(Activity activity) {
		ActivityList.add(activity);
	}

	public void finishAll() {
		for (int i = 0; i < ActivityList.size(); i++) {
			ActivityList.get(i).finish();
		}
	}
}
