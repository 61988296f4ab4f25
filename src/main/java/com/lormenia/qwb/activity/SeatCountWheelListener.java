/*
 * Implements b_2 for ReserveActivity, updating seatCount and its label from the wheel's new index.
 */
package com.lormenia.qwb.activity;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b_2;

/**
 * The seat-count wheel: item N is N + 1 seats.
 */
class SeatCountWheelListener implements b_2 {

	final ReserveActivity activity;

	final WheelView wheel;

	SeatCountWheelListener(ReserveActivity activity, WheelView wheel) {
		this.activity = activity;
		this.wheel = wheel;
	}

	@Override
	public void a(WheelView wheel, int oldValue, int newValue) {
		// Index 0 gives 1 seat and index 4 gives 5.
		activity.seatCount = newValue + 1;
		// The label is the number followed by the character 个, for example "5个".
		activity.seatCountView.setText(activity.seatCount + "个");
	}
}
