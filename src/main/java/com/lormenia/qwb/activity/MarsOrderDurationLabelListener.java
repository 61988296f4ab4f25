/*
 * Copies the label of the wheel's new position from MarsOrderEditActivity.durationLabels into the
 * given TextView each time the position changes.
 */
package com.lormenia.qwb.activity;

import android.widget.TextView;

import kankan.wheel.widget.b_2;
import kankan.wheel.widget.WheelView;

/**
 * Shows the hours booked the wheel stands on.
 */
class MarsOrderDurationLabelListener implements b_2 {

	final MarsOrderEditActivity activity;
	final TextView label;

	MarsOrderDurationLabelListener(MarsOrderEditActivity activity, TextView label) {
		this.activity = activity;
		this.label = label;
	}

	@Override
	public void a(WheelView wheel, int oldValue, int newValue) {
		// newValue is used directly as the array index, so durationLabels needs one entry per
		// wheel item; position 3 shows durationLabels[3].
		label.setText(activity.durationLabels[newValue]);
	}
}
