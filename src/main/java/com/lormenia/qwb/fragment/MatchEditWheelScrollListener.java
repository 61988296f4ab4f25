/*
 * Wheel scroll listener for MatchEditFragment. a() sets dateLockedThird. b() stores the wheel's
 * item as minuteIndex, clears the lock and calls clampTime with the date, hour and minute.
 */
package com.lormenia.qwb.fragment;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class MatchEditWheelScrollListener implements OnWheelScrollListener {

    MatchEditWheelScrollListener(MatchEditFragment matchEditFragment) {
        fragment = matchEditFragment;
    }

    final MatchEditFragment fragment;

    // scrolling started
    @Override
    public void a(WheelView wheel) {
        fragment.dateLockedThird = true;
    }

    // scrolling finished
    @Override
    public void b(WheelView wheel) {
        // The minute is stored before clampTime so that clampTime receives the new value rather
        // than the old one.
        fragment.minuteIndex = wheel.getCurrentItem();
        fragment.dateLockedThird = false;
        fragment.clampTime(fragment.dateIndex, fragment.hourIndex,
                fragment.minuteIndex, true);
    }

}
