/*
 * Parses the owner's net bar list reply and feeds the fragment. The code and msg are saved first,
 * and the fragment's saved resultCode then decides between listing the parsed data and showing the
 * server message over an empty list. A reading error or a network failure both end in an empty
 * list with a fixed message.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of bar_claim/my_claim: the owner's net bars go to the list; a failure lists nothing and
 * shows why.
 */
class NetBarManageResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final NetBarManageFragment fragment;

	final String tag;

	NetBarManageResponseHandler(NetBarManageFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
		String body = new String(bytes);
		try {
			JSONObject json = new JSONObject(body);
			// saveResult must run before the check below, because the check reads
			// fragment.resultCode and not the local JSON. getInt throws when resultCode is absent,
			// and that lands in the catch.
			fragment.saveResult(json.getInt("resultCode"), json.optString("msg"));
			if (fragment.resultCode == 100) {
				// Gson parses the whole body a second time into NetBarArray, and its data is also
				// kept in fragment.netBars.
				fragment.netBars = new Gson().fromJson(body, NetBarArray.class).data;
				fragment.showList(fragment.netBars);
			} else {
				fragment.showResult(fragment.resultCode, json.optString("msg"));
				fragment.showList(null);
			}
		} catch (Exception e) {
			Logger.logError(tag + e);
			fragment.showListWithMessage(null, R.string.parse_json_exception);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
		fragment.showListWithMessage(null, R.string.connect_fail);
	}
}
