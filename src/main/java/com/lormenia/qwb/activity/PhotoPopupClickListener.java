/*
 * Click listener for RegisterActivity that hands its popupWindow and photoPopupLayout to
 * dismissPopup, which does the closing.
 */
package com.lormenia.qwb.activity;

import android.view.View;

/**
 * A tap beside the photo choices closes the photo popup.
 */
class PhotoPopupClickListener implements View.OnClickListener {

	final RegisterActivity activity;

	PhotoPopupClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup(activity.popupWindow, activity.photoPopupLayout);
	}
}
