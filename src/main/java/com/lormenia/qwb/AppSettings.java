/*
 * A lazily created singleton whose register puts an activity into ActivityStack under its simple
 * class name, the same key the base activities use, so exitApp and finishActivity reach it.
 */
package com.lormenia.qwb;

import android.app.Activity;

/**
 * Registers screens that do not extend the app's base activities (e.g. the navigator) with
 * ActivityStack, so closing the app closes them too.
 */
public class AppSettings {
	private static AppSettings instance;

	public static synchronized AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}

	public void register(Activity activity) {
		ActivityStack.getInstance().addActivity(activity.getClass().getSimpleName(), activity);
	}
}
