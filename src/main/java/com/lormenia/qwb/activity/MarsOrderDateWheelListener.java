/*
 * Keeps MarsOrderEditActivity.dateBooked in step with the wheel it listens to. Method a sets the
 * flag and b clears it, so the flag is true from a call to a until the next call to b.
 */
package com.lormenia.qwb.activity;

import kankan.wheel.widget.d_2;
import kankan.wheel.widget.WheelView;

/**
 * While the day wheel turns, the start time can't be confirmed.
 */
class MarsOrderDateWheelListener implements d_2 {

	final MarsOrderEditActivity activity;

	MarsOrderDateWheelListener(MarsOrderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(WheelView wheel) {
		activity.dateBooked = true;
	}

	@Override
	public void b(WheelView wheel) {
		activity.dateBooked = false;
	}
}
