/*
 * Carries a finished load's outcome as a Runnable, so it can be posted and run later against the
 * fragment's listView.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ZrcListView;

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
		// listView is read when the task runs, not when the task is built.
		endRefresh(fragment.listView, ok, nomore);
	}

	/** Ends listView's refresh as done (nomore also stops loading more pages) or as failed. */
	static void endRefresh(ZrcListView listView, boolean ok, boolean nomore) {
		// Success calls n and, only when nomore is set, l; failure always calls o and then k,
		// whatever nomore holds.
		if (ok) {
			listView.n();
			if (nomore) {
				listView.l();
			}
		} else {
			listView.o();
			listView.k();
		}
	}
}
