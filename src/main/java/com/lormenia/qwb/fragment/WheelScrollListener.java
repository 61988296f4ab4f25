/*
 * a() sets the fragment's dateLocked flag. b() stores the wheel's current item as dateIndex,
 * clears dateLocked, and calls clampTime with the stored date, hour and minute indexes.
 */
package com.lormenia.qwb.fragment;

import kankan.wheel.widget.WheelView;

class WheelScrollListener implements kankan.wheel.widget.d_2 {

	final MatchEditFragment fragment;

	WheelScrollListener(MatchEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(WheelView wheel) {
		fragment.dateLocked = true;
	}

	@Override
	public void b(WheelView wheel) {
		fragment.dateIndex = wheel.getCurrentItem();
		fragment.dateLocked = false;
		fragment.clampTime(fragment.dateIndex, fragment.hourIndex,
				fragment.minuteIndex, true);
	}

}
