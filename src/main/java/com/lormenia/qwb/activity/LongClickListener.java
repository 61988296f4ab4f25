package com.lormenia.qwb.activity;

import android.view.Gravity;
import android.view.View;

import com.lormenia.qwb.R;

/**
 * A long press on CouponDetailActivity's content marks it and shows the copy popup, centred, at
 * the pressed height.
 */
class LongClickListener implements View.OnLongClickListener {

	private final CouponDetailActivity activity;

	LongClickListener(CouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.contentLayout.setBackgroundColor(activity.getResources().getColor(R.color.divider));
		activity.popupWindow.showAtLocation(activity.contentLayout, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0,
				(int) activity.startY);
		return false;
	}
}
