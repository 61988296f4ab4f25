/*
 * One dismiss listener shared by two screens: each constructor sets exactly one of the two
 * activity fields, and onDismiss picks the layout from whichever is set.
 */
package com.lormenia.qwb.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.lormenia.qwb.R;

/**
 * Restores the background of the details that the long press changed (AlipayResultActivity's or
 * CouponDetailActivity's).
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	private AlipayResultActivity activity;
	private CouponDetailActivity couponActivity;

	PopupDismissListener(AlipayResultActivity activity) {
		this.activity = activity;
	}

	PopupDismissListener(CouponDetailActivity activity) {
		couponActivity = activity;
	}

	@Override
	public void onDismiss() {
		// AlipayResultActivity wins when its field is set; otherwise the coupon screen's
		// contentLayout is used.
		View layout = activity != null ? activity.successLayout : couponActivity.contentLayout;
		layout.setBackgroundColor(layout.getResources().getColor(R.color.cf2f2f2));
	}
}
