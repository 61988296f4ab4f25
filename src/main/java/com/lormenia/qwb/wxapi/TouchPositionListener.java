/*
 * Records where each press starts on the success layout so the long-press popup opens there.
 * Returning false lets the long click still fire.
 */
package com.lormenia.qwb.wxapi;

import android.view.MotionEvent;
import android.view.View;

class TouchPositionListener implements View.OnTouchListener {

	final WXPayEntryActivity activity;
	
	TouchPositionListener(WXPayEntryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.touchX = event.getX();
			activity.touchY = event.getY();
			break;
		}
		return false;
	}
}
