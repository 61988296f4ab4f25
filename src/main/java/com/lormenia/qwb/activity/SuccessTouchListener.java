/*
 * Records the ACTION_DOWN point in the activity's touchDownX and touchDownY so
 * SuccessLongClickListener can place its popup there.
 */
package com.lormenia.qwb.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps where the details were pressed, for the copy popup; the long click still fires.
 */
class SuccessTouchListener implements View.OnTouchListener {

	private final AlipayResultActivity activity;

	SuccessTouchListener(AlipayResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.touchDownX = event.getX();
			activity.touchDownY = event.getY();
		}
		// False keeps the event flowing, so the view still detects the long click.
		return false;
	}
}
