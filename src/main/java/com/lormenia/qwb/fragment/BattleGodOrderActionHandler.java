/*
 * Handles the HTTP response to an action on one battle-god order row. Whatever the outcome, the
 * loading dialog is shown on start, then on finish it is dismissed and the fragment's state is
 * reset. A body that holds resultCode is mapped to a Bean and its code and message are shown. Code
 * 100 updates the row, and code 4 calls m on the list view.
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

class BattleGodOrderActionHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final BattleGodOrderListFragment fragment;
	/**
	 * args[0] is cast to Integer and args[1] to View for updateItem, so the caller must build the
	 * array in that order.
	 */
	final Object[] args;

	BattleGodOrderActionHandler(BattleGodOrderListFragment fragment, Object[] args) {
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
		Logger.logError(resp);
		try {
			JSONObject jsonObject = new JSONObject(resp);
			// A JSON body without resultCode shows nothing at all.
			if (jsonObject.has("resultCode")) {
				Gson gson = new Gson();
				Bean bean = gson.fromJson(resp, Bean.class);
				fragment.showResult(bean.resultCode, bean.msg);
				if (bean.resultCode == 100) {
					fragment.adapter.updateItem((View) args[1], (Integer) args[0]);
				} else if (bean.resultCode == 4) {
					fragment.listView.m();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.logError(e.toString());
			// isAdded guards getString, which throws when the fragment is not attached to an
			// activity.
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
