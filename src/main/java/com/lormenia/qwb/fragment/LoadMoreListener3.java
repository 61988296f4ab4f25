/*
 * Hands the list's load-more event to HotSaleFragment.loadMore(). The fragment is fixed when the
 * listener is built, and a() does nothing else.
 */
package com.lormenia.qwb.fragment;

/**
 * Forwards the list's load-more start to HotSaleFragment.loadMore().
 */
class LoadMoreListener3 implements zrc.widget.ab {

	final HotSaleFragment fragment;

	LoadMoreListener3(HotSaleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.loadMore();
	}
}
