package com.lormenia.qwb.activity;

import android.widget.PopupWindow;

/**
 * Closes the popup once its slide-out animation has played.
 */
class RegisterDismissTask implements Runnable {

	final RegisterActivity activity;
	final PopupWindow popupWindow;

	RegisterDismissTask(RegisterActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void run() {
		if (popupWindow != null && popupWindow.isShowing() && !activity.isFinishing()) {
			popupWindow.dismiss();
		}
	}
}
