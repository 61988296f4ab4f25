/*
 * Same shape as RefreshListener3 but for the order state page, holding only the fragment it was
 * built for.
 */
package com.lormenia.qwb.fragment;

/**
 * Forwards the list's refresh start to HotSaleOrderStateFragment.refresh().
 */
class RefreshStartListener implements zrc.widget.ab {

	final HotSaleOrderStateFragment fragment;

	RefreshStartListener(HotSaleOrderStateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.refresh();
	}
}
