package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Order;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.OrderCountManager;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of book: the loading dialog shows while the request runs. On success the new order joins
 * the app's order list, the order counters are told (type 5) and the page closes; the server's
 * message is shown either way.
 */
class ReserveResultCallback extends com.a.a.a.i {

	final ReserveActivity activity;

	ReserveResultCallback(ReserveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void b() {
		activity.loadingDialog.show();
	}

	@Override
	public void a() {
		activity.loadingDialog.dismiss();
	}

	@Override
	public void a(int statusCode, Header[] headers, byte[] bytes) {
		try {
			JSONObject json = new JSONObject(new String(bytes));
			activity.handleResultCode(json.getInt("resultCode"), json.optString("msg"));
			if (activity.resultCode == 100) {
				QwbApp.getInstance().getOrders().add(0,
						new Gson().fromJson(json.getJSONObject("data").toString(), Order.class));
				OrderCountManager.getInstance().sendType(5);
				activity.finish();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void a(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
		activity.handleResultCode(555, activity.getString(R.string.connect_fail));
	}
}
