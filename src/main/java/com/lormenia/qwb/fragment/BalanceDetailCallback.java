/*
 * Turns the raw reply bytes into a String with the platform's default charset, logs it under tag
 * and parses it. resultCode and msg are shown before 100 is checked. Any parse error, such as a
 * missing msg or a data field that is not an object, is shown as code 444 with the exception text.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Wallet;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * One balance record's details (mars_order/balance_info): on 100 the record in data becomes the
 * fragment's wallet and is shown.
 */
class BalanceDetailCallback extends AsyncHttpResponseHandler {

	private final BalanceDetailFragment fragment;
	private final String tag;

	BalanceDetailCallback(BalanceDetailFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		try {
			String json = new String(data);
			Logger.logError(tag + json);
			JSONObject object = new JSONObject(json);
			// getString throws when msg is missing, so such a reply ends in the 444 branch.
			fragment.showResult(object.getInt("resultCode"), object.getString("msg"));
			if (object.getInt("resultCode") == 100) {
				// The wallet field is set before bindDetail, which shows what it holds.
				fragment.wallet = new Gson().fromJson(object.getJSONObject("data").toString(), Wallet.class);
				fragment.bindDetail();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			fragment.showResult(444, e.toString());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
		// getString needs an attached fragment, so a transport failure is reported only while
		// attached.
		if (fragment.isAdded()) {
			fragment.showResult(555, fragment.getString(R.string.net_error));
		}
	}
}
