package com.lormenia.qwb.activity;

import android.view.View;

/**
 * A tap outside the photo-source popup's choices closes it.
 */
class HeadPopupClickListener implements View.OnClickListener {

	final UserInfoActivity activity;

	HeadPopupClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
