package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.HotSaleOrder;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles one page of HotSaleOrderStateFragment's orders: code 100 shows the page and caches it
 * under "cache_hotsale_order_list" plus page and state; every reply ends in handleResult.
 */
class OrderResponseCallback extends AsyncHttpResponseHandler {

	private final HotSaleOrderStateFragment fragment;

	private final String tag;

	private final int page;

	OrderResponseCallback(HotSaleOrderStateFragment fragment, String tag, int page) {
		this.fragment = fragment;
		this.tag = tag;
		this.page = page;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String result = new String(responseBody);
			Logger.logDebug(tag + result);
			JSONObject json = new JSONObject(result);
			fragment.saveResult(json.getInt("resultCode"), json.optString("msg"));
			if (fragment.resultCode == 100) {
				fragment.orders = new Gson().fromJson(result, HotSaleOrder.class).data;
				fragment.cache.put("cache_hotsale_order_list" + page + fragment.orderState.name(), result);
				fragment.updateList();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			fragment.saveResult(444, e.toString());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (fragment.isAdded()) {
			fragment.saveResult(555, fragment.getString(R.string.connect_fail));
		}
	}

	@Override
	public void onFinish() {
		fragment.handleResult();
	}
}
