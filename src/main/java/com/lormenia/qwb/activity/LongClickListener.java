/*
 * Long-click listener on the coupon details: it tints contentLayout with the divider color and
 * shows popupWindow at the stored touch point.
 */
package com.lormenia.qwb.activity;

import android.view.Gravity;
import android.view.View;

import com.lormenia.qwb.R;

/**
 * A long press on the coupon details marks them and shows the copy popup where they were pressed.
 */
class LongClickListener implements View.OnLongClickListener {

	private final CouponDetailActivity activity;

	LongClickListener(CouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.contentLayout.setBackgroundColor(activity.getResources().getColor(R.color.divider));
		// The position comes from startX and startY on the activity, so a touch handler must
		// record them before the long press fires.
		activity.popupWindow.showAtLocation(activity.contentLayout, Gravity.NO_GRAVITY,
				(int) activity.startX, (int) activity.startY);
		// Returning false leaves the long press unconsumed, so the event can still reach other
		// handling.
		return false;
	}
}
