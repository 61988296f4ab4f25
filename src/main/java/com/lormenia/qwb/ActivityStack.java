/*
 * Keeps one registry of live activities keyed by simple class name, reached through a lazily
 * created singleton. The base activities add themselves on create and remove themselves on
 * destroy. Other code looks one up, finishes one by class, or finishes them all. Every access to
 * the map is synchronized on the single instance.
 */
package com.lormenia.qwb;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Open activities by name (the base activities register themselves under their simple class
 * name), so a screen can close another one or the whole app.
 */
public class ActivityStack {
	private static ActivityStack instance;
	/**
	 * Insertion order is kept. A second activity of the same class replaces the first under its
	 * name, which is why removeActivity checks identity.
	 */
	private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public synchronized void addActivity(String name, Activity activity) {
		activities.put(name, activity);
	}

	/** Forgets the activity only if it is still the one registered under its name. */
	public synchronized void removeActivity(Activity activity) {
		String name = activity.getClass().getSimpleName();
		// When an older instance is destroyed after a newer one of the same class has registered,
		// the newer entry stays.
		if (activities.get(name) == activity) {
			activities.remove(name);
		}
	}

	public synchronized Activity findActivity(String name) {
		return activities.get(name);
	}

	public synchronized void finishActivity(Class<?> cls) {
		Activity activity = activities.remove(cls.getSimpleName());
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	/** Finishes every registered activity; the caller's own activity is finished as well. */
	public void exitApp(Context context) {
		ArrayList<Activity> all;
		// The map is copied and cleared under the lock, and finish is called outside it, so the
		// lock is not held while activities finish.
		synchronized (this) {
			all = new ArrayList<Activity>(activities.values());
			activities.clear();
		}
		for (Activity activity : all) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
