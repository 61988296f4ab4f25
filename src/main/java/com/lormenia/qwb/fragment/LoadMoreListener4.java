/*
 * Hands the list's load-more event to HotSaleOrderStateFragment.loadMore(). The fragment is fixed
 * at construction, and a() does nothing else.
 */
package com.lormenia.qwb.fragment;

/**
 * Forwards the list's load-more start to HotSaleOrderStateFragment.loadMore().
 */
class LoadMoreListener4 implements zrc.widget.ab {

	final HotSaleOrderStateFragment fragment;

	LoadMoreListener4(HotSaleOrderStateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.loadMore();
	}
}
