/*
 * Loads the game and server list for MatchSelectServerFragment2 through loadingDialog. onStart
 * shows it. onSuccess logs the body, sends resultCode and msg to showResult, and on 100 stores the
 * parsed games, caches the raw JSON under game_list and calls populateGameList. onFinish dismisses
 * the dialog, shows pageLayout unless resultCode is 100, then calls showContent.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MatchSelectServer;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class ServerListResponseHandlerB extends com.loopj.android.http.AsyncHttpResponseHandler {

	final MatchSelectServerFragment2 fragment;

	ServerListResponseHandlerB(MatchSelectServerFragment2 fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		fragment.loadingDialog.dismiss();
		if (fragment.resultCode != 100) {
			fragment.pageLayout.setVisibility(View.VISIBLE);
		}

		fragment.showContent();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		try {
			String json = new String(response);
			// The raw body is logged at error level here, not at debug level.
			Logger.logError(json);

			JSONObject rJson = new JSONObject(json);
			int resultCode = rJson.getInt("resultCode");
			String message = rJson.getString("msg");
			fragment.showResult(resultCode, message);

			if (fragment.resultCode == 100) {
				fragment.games = new Gson().fromJson(json,
						MatchSelectServer.class).data;
				if (fragment.resultCode == 100) {
					fragment.cache.put("game_list", json);
					fragment.populateGameList();
				}
			}
		} catch (Exception e) {
			// Parse or JSON errors are reported through showResult with code 444.
			Logger.logError(e.toString());
			e.printStackTrace();
			fragment.showResult(444, e.toString());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
		// getString needs an attached fragment, so failures after detachment return early.
		if (!fragment.isAdded()) {
			return;
		}
		fragment.showResult(555, fragment.getString(R.string.connect_fail));
	}

	@Override
	public void onStart() {
		fragment.loadingDialog.show();
	}

}
