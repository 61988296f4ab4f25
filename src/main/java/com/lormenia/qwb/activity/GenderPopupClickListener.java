/*
 * Click listener that hands RegisterActivity's popupWindow and genderPopupLayout to dismissPopup,
 * leaving how the popup closes to that method.
 */
package com.lormenia.qwb.activity;

import android.view.View;

/**
 * A tap beside the gender choices closes the gender popup.
 */
class GenderPopupClickListener implements View.OnClickListener {

	final RegisterActivity activity;

	GenderPopupClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup(activity.popupWindow, activity.genderPopupLayout);
	}
}
