/*
 * Click listener for AvatarEditorActivity that leaves the closing to its dismissPopup, passing
 * both the popup window and its content layout.
 */
package com.lormenia.qwb.activity;

import android.view.View;

/**
 * A tap beside the photo-source choices closes the popup with its slide-out animation.
 */
class PhotoOptionsClickListener implements View.OnClickListener {

	final AvatarEditorActivity activity;

	PhotoOptionsClickListener(AvatarEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup(activity.popupWindow, activity.popupLayout);
	}
}
