/*
 * Parses a page of the blacklist reply into fragment.dataList, records the code and msg, and ends
 * with updateState(), which reads what was left there. The page number given at construction forms
 * the cache key, so each page is stored under its own key. On failure dataList is nulled so
 * updateState sees no rows.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MarsArray;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to mars_black/blist: code 100 replaces dataList and caches the reply under
 * "attention_battle_god_" plus the page (the key loadCachedData reads); updateState then follows
 * the code. Without new rows dataList is cleared, so no page is listed twice.
 */
class MarsBlackListResponseHandler extends AsyncHttpResponseHandler {

	final MarsBlackListFragment fragment;
	final String tag;
	/**
	 * The page this request asked for. It is fixed at construction, so a later change of
	 * fragment.page doesn't alter the cache key.
	 */
	final int page;

	MarsBlackListResponseHandler(MarsBlackListFragment fragment, String tag, int page) {
		this.fragment = fragment;
		this.tag = tag;
		this.page = page;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String result = new String(responseBody);
			Logger.logDebug(tag + result);
			MarsArray array = new Gson().fromJson(result, MarsArray.class);
			// saveResult runs for every parsed reply. For codes other than 100, showResult is also
			// called with the same values.
			fragment.saveResult(array.resultCode, array.msg);
			if (array.resultCode == 100) {
				fragment.dataList = array.data;
				// Only a successful reply is cached, as the raw JSON string. Page 2, for example,
				// is stored under "attention_battle_god_2".
				fragment.cache.put("attention_battle_god_" + page, result);
			} else {
				// Nulling dataList makes the update step skip the rows, so the previous page's
				// rows are not added again.
				fragment.dataList = null;
				fragment.showResult(array.resultCode, array.msg);
			}
		} catch (Exception e) {
			// A parse error leaves dataList as it was before this reply. Only the 444 message is
			// shown.
			Logger.logError(e.toString());
			fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
		}
		// Runs after both the success and the parse-error path, so the list leaves its loading
		// state either way.
		fragment.updateState();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// dataList is cleared even when the fragment is detached. The message and the state update
		// need an attached fragment, because getString would fail otherwise.
		fragment.dataList = null;
		if (fragment.isAdded()) {
			fragment.showResult(555, fragment.getString(R.string.connect_fail));
			fragment.updateState();
		}
	}
}
