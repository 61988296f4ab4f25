/*
 * Handles the HTTP reply for one page of battles for a given battleId. The body's resultCode and
 * msg go to showResult, and the fragment's resultCode then chooses what follows; onFinish calls
 * onRequestResult when each request ends.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.BattleArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class MatchListResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final MatchListFragment fragment;
	final int battleId;

	MatchListResponseHandler(MatchListFragment fragment, int battleId) {
		super();
		this.fragment = fragment;
		this.battleId = battleId;
	}

	@Override
	public void onFinish() {
		fragment.onRequestResult();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		try {
			String json = new String(response);
			Logger.logDebug(json);

			JSONObject rJson = new JSONObject(json);
			int resultCode = rJson.getInt("resultCode");
			String message = rJson.getString("msg");
			fragment.showResult(resultCode, message);
			// Codes 0 and 100 both parse the body into fragment.battles. Only 100 caches the raw
			// JSON under "battle_" plus the id (for example "battle_7"), hides the empty layout
			// and calls onLoadSuccess(true).
			if (fragment.resultCode == 100
					|| fragment.resultCode == 0) {
				fragment.battles = new Gson().fromJson(json, BattleArray.class);
				if (fragment.resultCode == 100) {
					fragment.cache
							.put("battle_" + battleId, json);
					fragment.emptyLayout.setVisibility(View.GONE);
					fragment.onLoadSuccess(true);
				}
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			e.printStackTrace();
			fragment.showResult(444, e.toString() + "11");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response,
			Throwable e) {
		// getString needs an attached fragment, so failures arriving after detachment are dropped.
		if (fragment.isAdded()) {
			fragment.showResult(555, fragment.getString(R.string.connect_fail));
		}
	}

}
