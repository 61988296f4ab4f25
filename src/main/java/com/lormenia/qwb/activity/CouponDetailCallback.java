package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Coupon;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;

import org.apache.http.Header;

/**
 * Reply to coupon_detail for CouponDetailActivity: shows the coupon in "data", or the reply's
 * message; the loading dialog shows while the request runs.
 */
class CouponDetailCallback extends AsyncHttpResponseHandler {

	private final CouponDetailActivity activity;

	CouponDetailCallback(CouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JsonObject reply = new JsonParser().parse(new String(responseBody)).getAsJsonObject();
			if (reply.get("resultCode").getAsInt() == 100) {
				activity.coupon = new Gson().fromJson(reply.get("data"), Coupon.class);
				activity.populateCoupon();
			} else {
				ToastUtils.show(activity, reply.get("msg").getAsString(), 2000);
			}
		} catch (RuntimeException e) {
			Logger.logError(e.toString());
			ToastUtils.show(activity, R.string.parse_json_exception, 2000);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ToastUtils.show(activity, R.string.net_error, 2000);
	}
}
