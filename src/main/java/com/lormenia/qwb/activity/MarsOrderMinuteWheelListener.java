/*
 * Keeps MarsOrderEditActivity.timeConflict in step with the minute wheel. Method a sets the flag
 * and b clears it, so the flag is true from a call to a until the next call to b.
 */
package com.lormenia.qwb.activity;

import kankan.wheel.widget.d_2;
import kankan.wheel.widget.WheelView;

/**
 * While the minute wheel turns, the start time can't be confirmed.
 */
class MarsOrderMinuteWheelListener implements d_2 {

	final MarsOrderEditActivity activity;

	MarsOrderMinuteWheelListener(MarsOrderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(WheelView wheel) {
		activity.timeConflict = true;
	}

	@Override
	public void b(WheelView wheel) {
		activity.timeConflict = false;
	}
}
