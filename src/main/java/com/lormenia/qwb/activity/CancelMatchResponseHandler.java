/*
 * HTTP handler for the cancel reply. The body is parsed into Bean and passed to showResult. A
 * parse failure is logged and reported as code 444, and a transport failure as 555, each with a
 * localised message through handleResultCode.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;

/**
 * Reply to cancelling my battle; on success the detail screen closes.
 */
class CancelMatchResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final BattleDetailActivity activity;

	CancelMatchResponseHandler(BattleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// The body is decoded with the platform default charset. Any exception thrown inside
			// showResult is also caught below and reported as the 444 parse error.
			activity.showResult(new Gson().fromJson(new String(responseBody), Bean.class));
		} catch (Exception e) {
			Logger.logError(e.toString());
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.handleResultCode(555, activity.getString(R.string.net_error));
	}
}
