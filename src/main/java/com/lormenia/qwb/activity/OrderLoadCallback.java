/*
 * Touch listener set on NetBarDetailActivity's picture pager that works on the pager's parent
 * chain.
 */
package com.lormenia.qwb.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * While a finger is on the picture pager, the pull-to-refresh scroll view around it leaves the
 * swipe to the pager.
 */
class OrderLoadCallback implements View.OnTouchListener {

	final NetBarDetailActivity activity;

	OrderLoadCallback(NetBarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		if (v.getParent() != null) {
			// True for DOWN and MOVE, false once the finger lifts or the gesture is cancelled, so
			// the parent may intercept again.
			v.getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
					&& action != MotionEvent.ACTION_CANCEL);
		}
		// Returning false leaves the event to the pager itself.
		return false;
	}
}
