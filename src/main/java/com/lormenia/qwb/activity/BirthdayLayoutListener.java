/*
 * Sizes the year, month and day labels to match the year number, once layout has run. The listener
 * detaches itself on its first call, so later layout passes never resize the labels again.
 */
package com.lormenia.qwb.activity;

import android.view.ViewTreeObserver;

/**
 * Once the birthday popup is laid out, the year, month and day labels take the height of the
 * numbers beside them, so they line up.
 */
class BirthdayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final RegisterActivity activity;

	BirthdayLayoutListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.yearLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		// This is read inside the layout callback because getHeight returns 0 until the view has
		// been laid out.
		int height = activity.yearText.getHeight();
		activity.yearLabel.setHeight(height);
		activity.monthLabel.setHeight(height);
		activity.dayLabel.setHeight(height);
	}
}
