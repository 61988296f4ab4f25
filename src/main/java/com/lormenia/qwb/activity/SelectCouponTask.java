/*
 * Runnable holding the tapped coupon; CouponSelectActivity's caller reads it back from the result
 * intent.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;

import com.lormenia.qwb.model.Coupon;

/**
 * Hands the chosen coupon back to the caller (result 100, extra "recharge") and closes
 * CouponSelectActivity.
 */
class SelectCouponTask implements Runnable {

	private final CouponSelectActivity activity;
	private final Coupon coupon;

	SelectCouponTask(CouponSelectActivity activity, Coupon coupon) {
		this.activity = activity;
		this.coupon = coupon;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		// Coupon has to be Parcelable or Serializable for this putExtra call to compile.
		intent.putExtra("recharge", coupon);
		activity.setResult(100, intent);
		activity.finish();
	}
}
