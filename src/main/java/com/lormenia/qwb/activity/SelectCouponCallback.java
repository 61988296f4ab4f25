/*
 * Fills CouponSelectActivity's coupons list, which holds only the page just received, and its
 * status code; updateEmptyState is always called last.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.CouponArray;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ThreadUtils;

import org.apache.http.Header;

/**
 * Reply to coupon_enabled_list for CouponSelectActivity: keeps the page's coupons and the reply's
 * code (status, 555 when the request failed), then lets the screen update.
 */
class SelectCouponCallback extends AsyncHttpResponseHandler {

	private final CouponSelectActivity activity;

	SelectCouponCallback(CouponSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Cleared before parsing, so a bad reply leaves the list empty rather than holding the
		// previous page.
		activity.coupons.clear();
		try {
			CouponArray page = new Gson().fromJson(new String(responseBody), CouponArray.class);
			activity.status = page.resultCode;
			if (page.resultCode == 100 && page.data != null) {
				activity.coupons.addAll(page.data);
				// A page holding PAGE_SIZE coupons or more counts as full and keeps load-more; a
				// page even one short of that does not.
				ThreadUtils.post(new SelectStopRefreshTask(activity, true, page.data.size() >= PageConfig.PAGE_SIZE));
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			// 444 marks a reply that could not be parsed, beside 555 for a failed request.
			activity.status = 444;
		}
		activity.updateEmptyState();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.coupons.clear();
		activity.status = 555;
		activity.updateEmptyState();
	}
}
