/*
 * Saves the ACTION_DOWN coordinates to CouponDetailActivity's startX and startY, where the copy
 * popup is later placed.
 */
package com.lormenia.qwb.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps where the coupon details were pressed, for the copy popup; the long click still fires.
 */
class TouchListener implements View.OnTouchListener {

	private final CouponDetailActivity activity;

	TouchListener(CouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.startX = event.getX();
			activity.startY = event.getY();
		}
		// Returns false, so the view still handles the touch and its long click.
		return false;
	}
}
