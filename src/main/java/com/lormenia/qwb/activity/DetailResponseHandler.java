/*
 * HTTP handler that reads resultCode with a JSONObject first and maps the full body with Gson only
 * on 100, passing the data part to bindNetbar. Other codes, parse errors (444) and connection
 * failures (555) are all reported through handleResultCode.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.NetBarDetails;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of barDetails: code 100 puts the net bar on the page; any other code shows the message.
 */
class DetailResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final NetBarDetailActivity activity;

	DetailResponseHandler(NetBarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
		String body = new String(bytes);
		try {
			JSONObject json = new JSONObject(body);
			// getInt throws when resultCode is missing, and the catch turns that into the 444
			// parse error.
			int code = json.getInt("resultCode");
			if (code == 100) {
				// The body is parsed a second time here, this time with Gson into NetBarDetails,
				// and only its data part is kept.
				activity.netBar = new Gson().fromJson(body, NetBarDetails.class).data;
				activity.bindNetbar();
			} else {
				activity.handleResultCode(code, json.optString("msg"));
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
		// This failure path uses the connect_fail text, where the other handlers here use
		// net_error.
		activity.handleResultCode(555, activity.getString(R.string.connect_fail));
	}
}
