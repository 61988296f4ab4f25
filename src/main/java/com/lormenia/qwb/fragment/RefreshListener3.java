/*
 * Holds only the fragment and calls refreshData each time the list invokes a().
 */
package com.lormenia.qwb.fragment;

/**
 * Forwards the list's refresh start to HotSaleFragment.refreshData().
 */
class RefreshListener3 implements zrc.widget.ab {

	final HotSaleFragment fragment;

	RefreshListener3(HotSaleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.refreshData();
	}
}
