/*
 * Loads one page of coupons. The code and msg are shown. On code 100 the parsed data fills the
 * fragment's coupons, the raw body is cached and the fragment is notified. onFinish calls
 * updateEmptyState on every outcome.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.CouponArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class CouponListResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final CouponListFragment fragment;
	final int pageIndex;

	CouponListResponseHandler(CouponListFragment fragment, int pageIndex) {
		this.fragment = fragment;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onFinish() {
		fragment.updateEmptyState();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String resp = new String(response);
		Logger.logDebug(resp);

		try {
			JSONObject jsonObject = new JSONObject(resp);
			int resultCode = jsonObject.getInt("resultCode");
			String msg = jsonObject.getString("msg");
			fragment.showResult(resultCode, msg);
			// coupons is cleared before the code check, so any code other than 100 leaves it
			// empty.
			fragment.coupons.clear();
			if (jsonObject.getInt("resultCode") == 100) {
				Gson gson = new Gson();
				CouponArray couponArray = gson.fromJson(resp, CouponArray.class);
				fragment.coupons.addAll(couponArray.data);
				// Key example: pageIndex 2 gives coupon_2.
				fragment.cache.put("coupon_" + pageIndex, resp);
				fragment.notifyDataChanged();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			fragment.showResult(444, e.toString() + "32a");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response,
			Throwable error) {
		Logger.logError(error.toString());
		// Network failure shows 555 only while the fragment is attached.
		if (fragment.isAdded()) {
			fragment.showResult(555,
					fragment.getString(R.string.connect_fail));
		}
	}
}
