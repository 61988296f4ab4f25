/*
 * Handles the order-detail reply for HotSaleOrderDetailActivity by writing straight into its
 * hotSale field and pageLayout, then relies on refreshStatusViews to show the resulting state.
 * pageLayout doubles as the error page: it is set GONE after a good reply and VISIBLE on every
 * error path.
 */
package com.lormenia.qwb.activity;

import android.view.View;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.HotSale;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to ac_hot/order_details: code 100 makes data the screen's hotSale; any other code, a reply
 * that does not parse or a failed request shows msg and the error page (tap to retry). The status
 * views are redrawn either way, which also ends the loading indicators.
 */
class OrderDetailResponseHandler extends AsyncHttpResponseHandler {

	final HotSaleOrderDetailActivity activity;
	/**
	 * Prefix for logged parse errors, so the log line names the caller.
	 */
	final String tag;

	OrderDetailResponseHandler(HotSaleOrderDetailActivity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			if (reply.optInt("resultCode") == 100) {
				// A missing or non-object data member throws here and falls into the parse-error
				// path, leaving hotSale as it was.
				activity.hotSale = new Gson().fromJson(reply.getJSONObject("data").toString(), HotSale.class);
				activity.pageLayout.setVisibility(View.GONE);
			} else {
				showError(reply.optString("msg"));
			}
		} catch (Exception e) {
			Logger.logError(tag + e);
			showError(activity.getString(R.string.parse_json_exception));
		}
		// Runs after both the success and the error branch, including a parse failure.
		activity.refreshStatusViews();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		showError(activity.getString(R.string.connect_fail));
		activity.refreshStatusViews();
	}

	private void showError(String msg) {
		ToastUtils.show(activity, msg, 3500);
		activity.pageLayout.setVisibility(View.VISIBLE);
	}
}
