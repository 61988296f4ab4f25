/*
 * Gives PageCacheCallback the parsing of one page of hot sales and the empty-state update at the
 * end.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.model.HotSaleArray;
import com.google.gson.Gson;

/**
 * Handles one page of HotSaleFragment's list: code 100 adds the page (page 1 replaces the list)
 * and caches it under "hot_sale_list_" plus the page; every reply ends in updateEmptyState.
 */
class ListCallback extends PageCacheCallback<HotSaleFragment> {

	ListCallback(HotSaleFragment fragment, String tag, int page) {
		super(fragment, tag, page);
	}

	@Override
	void take(String result) {
		HotSaleArray array = new Gson().fromJson(result, HotSaleArray.class);
		// Clearing comes after parsing, so a parse exception leaves hotSales untouched.
		if (page == 1) {
			fragment.hotSales.clear();
		}
		fragment.hotSales.addAll(array.data);
		// Stores the raw reply text, not the parsed objects.
		fragment.cache.put("hot_sale_list_" + page, result);
		fragment.refreshAdapter();
	}

	@Override
	public void onFinish() {
		// onFinish is the AsyncHttpResponseHandler hook that follows both success and failure.
		fragment.updateEmptyState();
	}
}
