/*
 * Takes one order page after PageCacheCallback has saved the reply's code: the orders go to the
 * fragment, the raw text is cached and the list is updated.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.model.HotSaleOrder;
import com.google.gson.Gson;

/**
 * Handles one page of HotSaleOrderStateFragment's orders: code 100 shows the page and caches it
 * under "cache_hotsale_order_list" plus page and state; every reply ends in handleResult.
 */
class OrderResponseCallback extends PageCacheCallback<HotSaleOrderStateFragment> {

	OrderResponseCallback(HotSaleOrderStateFragment fragment, String tag, int page) {
		super(fragment, tag, page);
	}

	@Override
	void take(String result) {
		fragment.orders = new Gson().fromJson(result, HotSaleOrder.class).data;
		// The key joins the prefix, the page number and the state name, so page 2 of UNDER_WAY
		// gives cache_hotsale_order_list2UNDER_WAY and each page and state is cached apart.
		fragment.cache.put("cache_hotsale_order_list" + page + fragment.orderState.name(), result);
		fragment.updateList();
	}

	@Override
	public void onFinish() {
		// onFinish follows success and failure alike, so handleResult sees whichever code was
		// saved.
		fragment.handleResult();
	}
}
