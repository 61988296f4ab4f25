package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.HotSaleArray;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles one page of HotSaleFragment's list: code 100 adds the page (page 1 replaces the list)
 * and caches it under "hot_sale_list_" plus the page; every reply ends in updateEmptyState.
 */
class ListCallback extends AsyncHttpResponseHandler {

	private final HotSaleFragment fragment;

	private final String tag;

	private final int page;

	ListCallback(HotSaleFragment fragment, String tag, int page) {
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
				HotSaleArray array = new Gson().fromJson(result, HotSaleArray.class);
				if (page == 1) {
					fragment.hotSales.clear();
				}
				fragment.hotSales.addAll(array.data);
				fragment.cache.put("hot_sale_list_" + page, result);
				fragment.refreshAdapter();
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
		fragment.updateEmptyState();
	}
}
