/*
 * Updates the match list without adding items. On page 1 it calls n() if reset is set and o() if
 * not; later pages call k(), and when noMore is set also call l() and set noMoreData.
 */
package com.lormenia.qwb.fragment;

class RefreshListRunnable implements Runnable {

	final MatchListFragment fragment;
	final boolean reset;
	final boolean noMore;

	RefreshListRunnable(MatchListFragment fragment, boolean reset,
			boolean noMore) {
		this.fragment = fragment;
		this.reset = reset;
		this.noMore = noMore;
	}

	@Override
	public void run() {
		if (fragment.pageIndex == 1) {
			if (reset) {
				fragment.listView.n();
			} else {
				fragment.listView.o();
			}
		} else {
			fragment.listView.k();
			if (noMore) {
				fragment.listView.l();
				fragment.noMoreData = true;
			}
		}
	}

}
