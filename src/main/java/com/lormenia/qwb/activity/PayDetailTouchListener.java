/*
 * Touch listener that records the y of each press; PayDetailLongClickListener reads downY when the
 * long press fires.
 */
package com.lormenia.qwb.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the height where PayDetailActivity's content was pressed, for the copy popup.
 */
class PayDetailTouchListener implements View.OnTouchListener {

	private final PayDetailActivity activity;

	PayDetailTouchListener(PayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.downY = event.getY();
		}
		// Returning false lets the press carry on to the long-click handling.
		return false;
	}
}
