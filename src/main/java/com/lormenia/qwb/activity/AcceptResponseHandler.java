/*
 * An HTTP handler that parses the accept or take-back reply as a Battle and passes it to
 * BattleDetailActivity: first handleResultCode, then onAcceptResult. Parse failures report code
 * 444 and transport failures report 555, each with a string resource message.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Battle;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;

/**
 * Reply to accepting a battle or taking the acceptance back: the new count of acceptors.
 */
class AcceptResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final BattleDetailActivity activity;

	AcceptResponseHandler(BattleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			Battle ret = new Gson().fromJson(new String(responseBody), Battle.class);
			// msg is passed only for codes other than 100, so a successful reply carries no
			// message.
			activity.handleResultCode(ret.resultCode, ret.resultCode == 100 ? null : ret.msg);
			activity.onAcceptResult(ret);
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
