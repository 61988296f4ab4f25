/*
 * Click handler that passes the activity's own popupWindow and birthdayPopupLayout to
 * dismissPopup, so how the popup closes is decided in RegisterActivity.
 */
package com.lormenia.qwb.activity;

import android.view.View;

/**
 * A tap beside the birthday choices closes the birthday popup.
 */
class BirthdayPopupClickListener implements View.OnClickListener {

	final RegisterActivity activity;

	BirthdayPopupClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup(activity.popupWindow, activity.birthdayPopupLayout);
	}
}
