/*
 * PopupWindow dismiss hook that sets contentLayout back to colour cf2f2f2 whenever the popup
 * closes, whatever closed it.
 */
package com.lormenia.qwb.activity;

import android.widget.PopupWindow;

import com.lormenia.qwb.R;

/**
 * Restores the background of the coupon details that the long press changed.
 */
class CouponPopupDismissListener implements PopupWindow.OnDismissListener {

	private final CouponDetailActivity activity;

	CouponPopupDismissListener(CouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.contentLayout.setBackgroundColor(activity.getResources().getColor(R.color.cf2f2f2));
	}
}
