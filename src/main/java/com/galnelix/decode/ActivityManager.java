/*
 * A lazily created, single registry of activities. Activities add themselves; exit() finishes each
 * one not already finishing and then empties the list.
 */
package com.galnelix.decode;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's activities so that exit() can close them all.
 */
public class ActivityManager {
	private static ActivityManager instance;
	List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 退出程序
	 */
	public void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing drops the references, so the finished activities are not held on to.
		activities.clear();
	}
}
