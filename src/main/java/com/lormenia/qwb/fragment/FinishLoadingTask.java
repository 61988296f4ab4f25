package com.lormenia.qwb.fragment;

/**
 * Ends HotSaleOrderStateFragment's refresh: ok ends it as done (nomore also stops loading more pages),
 * otherwise as failed.
 */
class FinishLoadingTask implements Runnable {

	final HotSaleOrderStateFragment fragment;

	final boolean ok;

	final boolean nomore;

	FinishLoadingTask(HotSaleOrderStateFragment fragment, boolean ok, boolean nomore) {
		this.fragment = fragment;
		this.ok = ok;
		this.nomore = nomore;
	}

	@Override
	public void run() {
		if (ok) {
			fragment.listView.n();
			if (nomore) {
				fragment.listView.l();
			}
		} else {
			fragment.listView.o();
			fragment.listView.k();
		}
	}
}
