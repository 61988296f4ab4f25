/*
 * Runnable holding a screen and its popup; RegisterDismissTask reuses it for RegisterActivity.
 */
package com.lormenia.qwb.activity;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * Closes a screen's popup after its slide-out animation has played.
 */
class PopupDismissTask implements Runnable {

	final Activity activity;
	final PopupWindow popupWindow;

	PopupDismissTask(Activity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void run() {
		// By the time it runs the popup may be gone or the screen finishing, so each is checked
		// before dismissing.
		if (popupWindow != null && popupWindow.isShowing() && !activity.isFinishing()) {
			popupWindow.dismiss();
		}
	}
}
