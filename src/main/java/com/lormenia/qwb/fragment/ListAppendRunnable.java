/*
 * Moves the fragment's latest page of battles into the adapter. On page 1 it calls n() if reset is
 * set and o() if not, then clears the adapter; later pages call k(). A page shorter than
 * PageConfig.PAGE_SIZE calls l() and sets noMoreData, and battles.data is emptied afterwards.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.config.PageConfig;

class ListAppendRunnable implements Runnable {

	final MatchListFragment fragment;
	final boolean reset;

	ListAppendRunnable(MatchListFragment fragment, boolean reset) {
		this.fragment = fragment;
		this.reset = reset;
	}

	@Override
	public void run() {
		if (fragment.pageIndex == 1) {
			if (reset) {
				fragment.listView.n();
			} else {
				fragment.listView.o();
			}
			fragment.adapter.clear();
		} else {
			fragment.listView.k();
		}
		fragment.adapter.addItems(fragment.battles.data);
		if (fragment.battles.data.size() >= PageConfig.PAGE_SIZE) {
			fragment.listView.j();
		} else {
			fragment.listView.l();
			fragment.noMoreData = true;
		}
		fragment.battles.data
		.clear();
	}

}
