/*
 * Global-layout hook that waits for pictureView to have a real position before loading. It removes
 * itself on its first call, so the picture is loaded once and not on every later layout pass.
 */
package com.lormenia.qwb.activity;

import android.view.ViewTreeObserver;

/**
 * Once the picture view is laid out, the picture is loaded under a clip overlay that leaves the
 * top bar (everything above the picture view) uncovered.
 */
class ClipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ClipPictureActivity activity;

	ClipLayoutListener(ClipPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.pictureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		// getTop is only meaningful after layout, which is why this runs inside the callback and
		// not in onCreate.
		activity.loadPicture(activity.pictureView.getTop(), activity.imageUri);
	}
}
