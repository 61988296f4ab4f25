/*
 * Handles the response to confirming one battle-god order. The loading dialog spans the request,
 * and onFinish also resets the fragment's state. A body with resultCode is shown through its Bean
 * code and message, and only code 100 updates the row.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BattleGodOrderConfirmHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final BattleGodOrderListFragment fragment;
	/**
	 * args[0] is cast to Integer and args[1] to View when code 100 arrives.
	 */
	final Object[] args;

	BattleGodOrderConfirmHandler(BattleGodOrderListFragment fragment, Object[] args) {
		this.fragment = fragment;
		this.args = args;
	}

	@Override
	public void onStart() {
		super.onStart();
		fragment.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		fragment.loadingDialog.dismiss();
		fragment.resetState();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String resp = new String(response);
		try {
			JSONObject jsonObject = new JSONObject(resp);
			// A body lacking resultCode falls through with no message shown.
			if (jsonObject.has("resultCode")) {
				Gson gson = new Gson();
				Bean bean = gson.fromJson(resp, Bean.class);
				fragment.showResult(bean.resultCode, bean.msg);
				if (bean.resultCode == 100) {
					fragment.adapter.updateItem((View) args[1], (Integer) args[0]);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.logError(e.toString());
			// Parse failures show 444 and network failures show 555, each only while the fragment
			// is attached.
			if (fragment.isAdded()) {
				fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response,
			Throwable error) {
		if (fragment.isAdded()) {
			fragment.showResult(555, fragment.getString(R.string.net_error));
		}
	}
}
