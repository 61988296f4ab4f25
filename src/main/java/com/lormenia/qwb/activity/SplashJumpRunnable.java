/*
 * Runnable run when the splash delay ends; it picks the guide or the main screen by comparing the
 * stored last version with PageConfig.versionCode.
 */
package com.lormenia.qwb.activity;

import android.content.Context;

import com.lormenia.qwb.config.PageConfig;

/**
 * Leaves the splash when its delay ends: the guide on the first run of this version (the version
 * is then saved in first_pref/VERSION_CODE, so it shows once), the main screen otherwise.
 */
class SplashJumpRunnable implements Runnable {

	final SplashActivity activity;

	SplashJumpRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Skips the jump when the splash is already closing.
		if (activity.isFinishing()) {
			return;
		}
		if (activity.lastVersionCode < PageConfig.versionCode) {
			// commit writes synchronously, so the version is stored before the guide opens; for
			// example, lastVersionCode 4 and versionCode 5 shows the guide and stores 5.
			activity.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
					.putInt("VERSION_CODE", PageConfig.versionCode).commit();
			activity.toGuideActivity();
		} else {
			activity.toMainActivity();
		}
	}
}
