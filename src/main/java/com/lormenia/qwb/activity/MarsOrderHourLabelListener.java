/*
 * Copies the label of the wheel's new position from MarsOrderEditActivity.hourLabels into the
 * given TextView each time the position changes.
 */
package com.lormenia.qwb.activity;

import android.widget.TextView;

import kankan.wheel.widget.b_2;
import kankan.wheel.widget.WheelView;

/**
 * Shows the hour the wheel stands on.
 */
class MarsOrderHourLabelListener implements b_2 {

	final MarsOrderEditActivity activity;
	final TextView label;

	MarsOrderHourLabelListener(MarsOrderEditActivity activity, TextView label) {
		this.activity = activity;
		this.label = label;
	}

	@Override
	public void a(WheelView wheel, int oldValue, int newValue) {
		// newValue is used directly as the index, so hourLabels needs one entry per wheel item;
		// position 9 shows hourLabels[9].
		label.setText(activity.hourLabels[newValue]);
	}
}
