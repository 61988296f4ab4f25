/*
 * Image-loading listener that wraps the loaded bitmap in a RoundedDrawable with corner radius 5
 * and margin 0, stores it in fourthDrawable and shows it in fourthImageView. It closes the loading
 * dialog only when defaultSlotNames holds exactly four names.
 */
package com.lormenia.qwb.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lormenia.qwb.R;

/**
 * Shows the fourth server avatar in its slot once loaded; it is the last slot.
 */
class FourthSlotCallback extends SimpleImageLoadingListener {

	final AvatarEditorActivity activity;

	FourthSlotCallback(AvatarEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		activity.fourthDrawable = new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(bitmap, 5, 0);
		activity.fourthImageView.setImageDrawable(activity.fourthDrawable);
		// With fewer than four names the dialog is left open by this callback.
		if (activity.defaultSlotNames.size() == 4) {
			activity.loadingDialog.setMessage(activity.getString(R.string.head_save));
			activity.loadingDialog.dismiss();
		}
	}
}
