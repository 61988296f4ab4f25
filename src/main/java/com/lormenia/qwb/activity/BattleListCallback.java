/*
 * An HTTP handler for one page of AcceptBattleListActivity's list, created with the page number.
 * onSuccess parses a BattleArray and maps it onto handleResultCode, the cache, the battles list
 * and refreshUi. onFinish runs after success or failure, so the empty state is updated either way.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.BattleArray;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;

/**
 * One page of the users who accepted the battle. A page with rows (100) goes into the list and the
 * cache; an empty page counts as 200 (no more). The empty view and the list state follow at the end.
 */
class BattleListCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

	final AcceptBattleListActivity activity;
	final int page;

	BattleListCallback(AcceptBattleListActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onFinish() {
		activity.updateEmptyState();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String json = new String(responseBody);
			BattleArray array = new Gson().fromJson(json, BattleArray.class);
			// Example: code 100 with an empty or missing data array becomes code 200 and returns
			// before the cache or the list changes, so an empty page 1 leaves any old rows in
			// place.
			if (array.resultCode == 100 && (array.data == null || array.data.isEmpty())) {
				activity.handleResultCode(200, null);
				return;
			}
			activity.handleResultCode(array.resultCode, array.resultCode == 100 ? null : array.msg);
			if (array.resultCode == 100) {
				// Each page is cached under its own key.
				activity.cache.put("has_accepted_" + page, json);
				// Only page 1 clears, so later pages append.
				if (page == 1) {
					activity.battles.clear();
				}
				activity.battles.addAll(array.data);
				activity.refreshUi();
			}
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
