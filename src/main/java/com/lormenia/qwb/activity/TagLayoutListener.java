/*
 * Global layout listener that caps the tag scroll view at half of screenHeight once its real
 * height is known, by changing the LayoutParams it was given and setting them back.
 */
package com.lormenia.qwb.activity;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Once the tags are laid out, keeps their scroll area to at most half the screen height so the
 * confirm button stays in view. Runs once.
 */
class TagLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final MyLabelActivity activity;
	final int screenHeight;
	final RelativeLayout.LayoutParams params;

	TagLayoutListener(MyLabelActivity activity, int screenHeight, RelativeLayout.LayoutParams params) {
		this.activity = activity;
		this.screenHeight = screenHeight;
		this.params = params;
	}

	@Override
	public void onGlobalLayout() {
		// Removed first, because setLayoutParams triggers another layout pass that would otherwise
		// call this again.
		activity.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		// For example, with screenHeight 1920 a height above 960 is cut to 960 and a shorter one
		// is left as it is.
		if (activity.scrollView.getHeight() > screenHeight / 2) {
			params.height = screenHeight / 2;
			activity.scrollView.setLayoutParams(params);
		}
	}
}
