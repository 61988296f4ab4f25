/*
 * Wheel scroll listener for MatchEditFragment: a() sets countLocked and b() clears it, so the flag
 * is true only between the two calls.
 */
package com.lormenia.qwb.fragment;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class MatchEditWheelFlagListener implements OnWheelScrollListener{

    MatchEditWheelFlagListener(MatchEditFragment matchEditFragment) {
        fragment = matchEditFragment;
    }

    final MatchEditFragment fragment;

    // scrolling started
    @Override
    public void a(WheelView wheel) {
        fragment.countLocked = true;
    }

    // scrolling finished
    @Override
    public void b(WheelView wheel) {
        fragment.countLocked = false;
    }
    
}
