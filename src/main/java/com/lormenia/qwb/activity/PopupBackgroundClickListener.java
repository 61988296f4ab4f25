/*
 * Click listener set for UserInfoActivity; it acts only on that activity's popupWindow field.
 */
package com.lormenia.qwb.activity;

import android.view.View;

/**
 * A tap outside the logout popup's buttons closes it.
 */
class PopupBackgroundClickListener implements View.OnClickListener {

	final UserInfoActivity activity;

	PopupBackgroundClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null or already hidden popup is skipped, so repeated taps do nothing.
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
