/*
 * Fills HotSaleDetailFragment.hotSale from the detail request and then calls showDetail, which
 * reads that field. A non-100 code, bad JSON or a missing data object sets hotSale to null before
 * showDetail runs, so an offer from an earlier load is never shown again.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.HotSale;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to ac_hot/detail: code 100 sets the offer from data; other codes show msg and clear it.
 * showDetail follows every reply (a null offer shows the retry page).
 */
class DetailCallback extends AsyncHttpResponseHandler {

	final HotSaleDetailFragment fragment;
	final String tag;

	DetailCallback(HotSaleDetailFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A reply for a detached fragment is dropped, since getString and the views need an
		// attached activity.
		if (!fragment.isAdded()) {
			return;
		}
		try {
			String result = new String(responseBody);
			Logger.logDebug(tag + result);
			JSONObject reply = new JSONObject(result);
			if (reply.optInt("resultCode") == 100) {
				fragment.hotSale = new Gson().fromJson(reply.getJSONObject("data").toString(), HotSale.class);
			} else {
				fragment.hotSale = null;
				fragment.showResult(reply.optInt("resultCode"), reply.optString("msg"));
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			fragment.hotSale = null;
			// Parse errors pass code 444 to showResult, and network failures pass 555.
			fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
		}
		fragment.showDetail();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (fragment.isAdded()) {
			fragment.showResult(555, fragment.getString(R.string.connect_fail));
			fragment.showDetail();
		}
	}
}
