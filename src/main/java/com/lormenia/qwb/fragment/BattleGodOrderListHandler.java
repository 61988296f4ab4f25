/*
 * Loads one page of battle-god orders. resultCode and msg are shown first and both are required,
 * since a body missing either throws into the catch and reports 444. On code 100 the parsed array
 * replaces the fragment's orders, the raw body is cached and the list redraws. onFinish hides
 * loading on every outcome.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MarsOrderArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class BattleGodOrderListHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final BattleGodOrderListFragment fragment;
	final int listIndex;

	BattleGodOrderListHandler(BattleGodOrderListFragment fragment, int listIndex) {
		this.fragment = fragment;
		this.listIndex = listIndex;
	}

	@Override
	public void onFinish() {
		fragment.hideLoading();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String resp = null;
		try {
			resp = new String(response);
			Logger.logError(resp);
			JSONObject jsonObject = new JSONObject(resp);
			fragment.showResult(jsonObject.getInt("resultCode"),
					jsonObject.getString("msg"));

			if (jsonObject.has("resultCode")) {
				Gson gson = new Gson();
				MarsOrderArray marsOrderArray = gson.fromJson(resp,
						MarsOrderArray.class);
				if (marsOrderArray.resultCode == 100) {
					fragment.orders = marsOrderArray.data;
					// Key example: listIndex 2 with a status named X gives battle_god_list_2X, so
					// each list and status pair keeps its own cached body.
					fragment.cache
							.put("battle_god_list_" + listIndex
									+ fragment.status.name(), resp);
					fragment.updateList();
				}
			}

		} catch (Exception e) {
			Logger.logError(e.toString());
			fragment.showResult(444, e.toString() + 9);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response,
			Throwable error) {
		// The failure path checks isAdded before getString; the success path does not.
		if (fragment.isAdded()) {
			fragment.showResult(555,
					fragment.getString(R.string.connect_fail));
		}
	}
}
