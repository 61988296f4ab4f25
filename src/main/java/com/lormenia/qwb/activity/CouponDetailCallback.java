/*
 * The loading dialog shows from onStart to onFinish; the super calls keep the library's own
 * bookkeeping for those events. A success reply fills activity.coupon and calls populateCoupon,
 * and every other outcome ends in a toast.
 */
package com.lormenia.qwb.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Coupon;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * One coupon's details (coupon_detail): on 100 the coupon in data is shown, otherwise the message.
 */
class CouponDetailCallback extends AsyncHttpResponseHandler {

	private final CouponDetailActivity activity;

	CouponDetailCallback(CouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		try {
			String json = new String(data);
			// The raw reply is written to the error log on every success, not only when something
			// goes wrong.
			Logger.logError(json);
			JSONObject object = new JSONObject(json);
			// getInt, getJSONObject and getString throw when their key is missing. That lands in
			// the catch below and shows the parse-error toast.
			if (object.getInt("resultCode") == 100) {
				// Only the data object is serialised again and parsed, so the fields of Coupon map
				// onto data, not onto the whole reply.
				activity.coupon = new Gson().fromJson(object.getJSONObject("data").toString(), Coupon.class);
				activity.populateCoupon();
			} else {
				ToastUtils.show(activity, object.getString("msg"), 2000);
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			ToastUtils.show(activity, activity.getString(R.string.parse_json_exception), 2000);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
		ToastUtils.show(activity, activity.getString(R.string.net_error), 2000);
	}
}
