/*
 * Pushes the whole hotSales list to the adapter at once, so the adapter holds every page loaded so
 * far.
 */
package com.lormenia.qwb.fragment;

/**
 * Shows HotSaleFragment's hotSales in the list and ends its refresh or load-more.
 */
class ListRunnable implements Runnable {

	final HotSaleFragment fragment;

	ListRunnable(HotSaleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// The adapter is given the fragment's own list; no copy is made here.
		fragment.adapter.setData(fragment.hotSales);
		fragment.listView.n();
		fragment.listView.k();
		fragment.listView.j();
	}
}
