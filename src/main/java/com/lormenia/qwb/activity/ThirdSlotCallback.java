/*
 * Image-loader callback for the third avatar slot. The loaded bitmap is wrapped in a rounded
 * drawable, kept on the activity and shown, and then defaultSlotNames.size() decides what follows.
 */
package com.lormenia.qwb.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lormenia.qwb.R;

/**
 * Shows the third server avatar in its slot once loaded, then loads the next one.
 */
class ThirdSlotCallback extends SimpleImageLoadingListener {

	final AvatarEditorActivity activity;

	ThirdSlotCallback(AvatarEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		// RoundedDrawable with corner radius 5 and margin 0.
		activity.thirdDrawable = new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(bitmap, 5, 0);
		activity.thirdImageView.setImageDrawable(activity.thirdDrawable);
		// More than three names means a fourth slot is still to load, so showFourthSlotDialog
		// continues the chain; exactly three means this was the last slot and the loading dialog
		// is closed.
		if (activity.defaultSlotNames.size() > 3) {
			activity.showFourthSlotDialog();
		}
		if (activity.defaultSlotNames.size() == 3) {
			activity.loadingDialog.setMessage(activity.getString(R.string.head_save));
			activity.loadingDialog.dismiss();
		}
	}
}
