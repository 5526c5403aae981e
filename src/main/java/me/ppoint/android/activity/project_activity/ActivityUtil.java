/*
 * Keeps one shared list of open activities so that all of them can be closed at once. addActivity
 * first drops entries that are already finishing and then appends the new one. finishAll finishes
 * each entry and empties the list.
 */
package me.ppoint.android.activity.project_activity;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

public class ActivityUtil extends Application {

	private ArrayList<Activity> ActivityList = new ArrayList<Activity>();

	private static ActivityUtil activityUtil;

	private ActivityUtil() {

	}

	public static ActivityUtil getActivityUtil() {
		if (activityUtil == null) {
			activityUtil = new ActivityUtil();
			return activityUtil;
		}
		return activityUtil;
	}

	/**
	 * Registers an activity and lets go of those already finishing, e.g. left with Back.
	 */
	public void addActivity(Activity activity) {
		// Walks backwards so that removing index i does not shift the entries still to be checked.
		for (int i = ActivityList.size() - 1; i >= 0; i--) {
			if (ActivityList.get(i).isFinishing()) ActivityList.remove(i);
		}
		ActivityList.add(activity);
	}

	public void finishAll() {
		for (int i = 0; i < ActivityList.size(); i++) {
			ActivityList.get(i).finish();
		}
		// Clearing after finish() keeps the list from holding the closed activities.
		ActivityList.clear();
	}
}
