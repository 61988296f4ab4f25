/*
 * Change listener for the hour wheel of ReserveActivity that rebuilds the time from the new hour
 * and the minute wheel's current item. It writes the result both to reserveTime and to
 * reserveTimeView.
 */
package com.lormenia.qwb.activity;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b_2;

/**
 * The hour wheel of the reservation time; the time is taken from both wheels.
 */
class HourWheelListener implements b_2 {

	final ReserveActivity activity;

	final WheelView hourWheel;

	final WheelView minuteWheel;

	HourWheelListener(ReserveActivity activity, WheelView hourWheel, WheelView minuteWheel) {
		this.activity = activity;
		this.hourWheel = hourWheel;
		this.minuteWheel = minuteWheel;
	}

	@Override
	public void a(WheelView wheel, int oldValue, int newValue) {
		// Sent as "HH:mm"; shown as "HH时mm分".
		activity.reserveTime = String.format("%02d:%02d", newValue, minuteWheel.getCurrentItem());
		// For example, hour 9 with minute item 5 gives 09:05 and 09时05分; the minute item index is
		// used directly as the minute value.
		activity.reserveTimeView.setText(String.format("%02d时%02d分", newValue, minuteWheel.getCurrentItem()));
	}
}
