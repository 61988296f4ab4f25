/*
 * Updates the list's state without touching its data. Page 1 calls listView.n() on refresh and o()
 * otherwise. Later pages call k(), and when loadMore is set they also call l() and mark
 * noMoreData.
 */
package com.lormenia.qwb.fragment;

/**
 * 刷新list
 */
class ReplyListStateTask implements Runnable {

	final ReplyListFragment fragment;
	final boolean refresh;
	final boolean loadMore;

	ReplyListStateTask(ReplyListFragment fragment, boolean refresh, boolean loadMore) {
		this.fragment = fragment;
		this.refresh = refresh;
		this.loadMore = loadMore;
	}

	@Override
	public void run() {
		if (fragment.pageIndex == 1) {
			if (refresh) {
				fragment.listView.n();
			} else {
				fragment.listView.o();
			}
		} else {
			fragment.listView.k();
			if (loadMore) {
				fragment.listView.l();
				fragment.noMoreData = true;
			}
		}
	}

}
