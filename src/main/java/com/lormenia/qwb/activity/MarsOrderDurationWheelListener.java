/*
 * Keeps MarsOrderEditActivity.durationLocked in step with the duration wheel. Method a sets the
 * flag and b clears it, so the flag is true from a call to a until the next call to b.
 */
package com.lormenia.qwb.activity;

import kankan.wheel.widget.d_2;
import kankan.wheel.widget.WheelView;

/**
 * While the duration wheel turns the duration can't be confirmed.
 */
class MarsOrderDurationWheelListener implements d_2 {

	final MarsOrderEditActivity activity;

	MarsOrderDurationWheelListener(MarsOrderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(WheelView wheel) {
		activity.durationLocked = true;
	}

	@Override
	public void b(WheelView wheel) {
		activity.durationLocked = false;
	}
}
