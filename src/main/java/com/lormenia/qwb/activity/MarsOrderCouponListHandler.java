/*
 * Refills activity.coupons from the coupon reply and calls updateCouponLabel after both success
 * and failure.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.CouponArray;

import org.apache.http.Header;

/**
 * Reply of coupon_enabled_list: the coupons this order may use; the coupon row follows.
 */
class MarsOrderCouponListHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final MarsOrderEditActivity activity;

	MarsOrderCouponListHandler(MarsOrderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		CouponArray array = new Gson().fromJson(new String(data), CouponArray.class);
		// The list is cleared first, so a non-100 code leaves it empty instead of holding old
		// coupons.
		activity.coupons.clear();
		if (array.resultCode == 100 && array.data != null) {
			activity.coupons.addAll(array.data);
		}
		// The code is stored even when it is not 100, and it is not passed to handleResultCode. On
		// a failed request the coupon list is left as it was.
		activity.resultCode = array.resultCode;
		activity.updateCouponLabel();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		activity.handleResultCode(555, activity.getString(R.string.net_error));
		activity.updateCouponLabel();
	}
}
