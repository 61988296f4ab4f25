/*
 * Rebuilds ReserveActivity's reserve time each time the minute wheel moves, from the hour wheel's
 * current item and the minute wheel's new value.
 */
package com.lormenia.qwb.activity;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b_2;

/**
 * The minute wheel of the reservation time; the time is taken from both wheels.
 */
class MinuteWheelListener implements b_2 {

	final ReserveActivity activity;

	final WheelView hourWheel;

	final WheelView minuteWheel;

	MinuteWheelListener(ReserveActivity activity, WheelView hourWheel, WheelView minuteWheel) {
		this.activity = activity;
		this.hourWheel = hourWheel;
		this.minuteWheel = minuteWheel;
	}

	@Override
	public void a(WheelView wheel, int oldValue, int newValue) {
		// Sent as "HH:mm"; shown as "HH时mm分".
		activity.reserveTime = String.format("%02d:%02d", hourWheel.getCurrentItem(), newValue);
		// The item indices are used directly as hour and minute. Hour item 9 with minute 5 gives
		// reserveTime "09:05" and the label "09时05分".
		activity.reserveTimeView.setText(String.format("%02d时%02d分", hourWheel.getCurrentItem(), newValue));
	}
}
