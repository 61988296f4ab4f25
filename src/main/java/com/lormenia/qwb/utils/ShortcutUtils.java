/*
 * Broadcasts the launcher's install-shortcut intent carrying the app name, the icon and an intent
 * that opens SplashActivity as a launcher entry. It then records in preferences that this was
 * done. Checking that flag before calling is up to the caller.
 */
package com.lormenia.qwb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.SplashActivity;

/**
 * Puts a home-screen shortcut to the launcher screen, once: the "shortcut" preferences remember
 * it under "has_shortcut".
 */
public class ShortcutUtils {

	public static void createShortcut(Activity activity) {
		// ACTION_MAIN with CATEGORY_LAUNCHER makes the shortcut start the app the way the launcher
		// icon does.
		Intent launch = new Intent(activity, SplashActivity.class);
		launch.setAction(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon_jq));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		// Setting the duplicate extra to false asks the launcher not to add a second copy of the
		// shortcut.
		shortcut.putExtra("duplicate", false);
		activity.sendBroadcast(shortcut);
		// commit writes synchronously, so the flag is stored once this returns, whether or not the
		// launcher acted on the broadcast.
		activity.getSharedPreferences("shortcut", Context.MODE_PRIVATE).edit()
				.putBoolean("has_shortcut", true).commit();
	}
}
