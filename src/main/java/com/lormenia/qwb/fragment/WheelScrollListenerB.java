package com.lormenia.qwb.fragment;

import kankan.wheel.widget.WheelView;

/**
 * a() sets the fragment's dateLockedSecond flag. b() stores the wheel's current item as hourIndex,
 * clears dateLockedSecond, and calls clampTime with the stored date, hour and minute indexes.
 */
class WheelScrollListenerB implements kankan.wheel.widget.d_2 {

	final MatchEditFragment fragment;

	WheelScrollListenerB(MatchEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(WheelView wheel) {
		fragment.dateLockedSecond = true;
	}

	@Override
	public void b(WheelView wheel) {
		fragment.hourIndex = wheel.getCurrentItem();
		fragment.dateLockedSecond = false;
		fragment.clampTime(fragment.dateIndex, fragment.hourIndex,
				fragment.minuteIndex, true);
	}

}
