/*
 * A Runnable that ends HotSaleFragment's list refresh, so a refresh can be finished later, for
 * example from a posted task. The outcome is passed to FinishLoadingTask.endRefresh.
 */
package com.lormenia.qwb.fragment;

/**
 * Ends HotSaleFragment's refresh: ok ends it as done (nomore also stops loading more pages),
 * otherwise as failed.
 */
class StatusRunnable implements Runnable {

	final HotSaleFragment fragment;

	/**
	 * True ends the refresh as done, false as failed.
	 */
	final boolean ok;

	/**
	 * Only counts when ok is true.
	 */
	final boolean nomore;

	StatusRunnable(HotSaleFragment fragment, boolean ok, boolean nomore) {
		this.fragment = fragment;
		this.ok = ok;
		this.nomore = nomore;
	}

	@Override
	public void run() {
		FinishLoadingTask.endRefresh(fragment.listView, ok, nomore);
	}
}
