/*
 * PayTextSource for CouponDetailActivity, read when the copy action needs its text.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.callback.PayTextSource;

/**
 * The text the copy popup of the coupon details copies: the coupon's serial number.
 */
class PopupItemCallback implements PayTextSource {

	private final CouponDetailActivity activity;

	PopupItemCallback(CouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getText() {
		// Before the coupon has loaded, the copied text is empty.
		return activity.coupon == null ? "" : activity.coupon.serial;
	}
}
