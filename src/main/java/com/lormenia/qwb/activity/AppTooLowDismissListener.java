/*
 * A dismiss handler that calls ActivityStack.exitApp with MainActivity, which finishes every
 * registered activity and then MainActivity itself, since it is passed as the context.
 */
package com.lormenia.qwb.activity;

import android.content.DialogInterface;

import com.lormenia.qwb.ActivityStack;

/**
 * However the "version too low" dialog goes away (button, outside touch, Back), the app closes:
 * a version the server no longer serves cannot be used.
 */
class AppTooLowDismissListener implements DialogInterface.OnDismissListener {

	final MainActivity activity;

	AppTooLowDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		ActivityStack.getInstance().exitApp(activity);
	}
}
