/*
 * Runnable that ends the list state of MyFavActivity without touching its rows. Page 1 chooses n()
 * or o() from success, and later pages call k() and, when isLoadMore is set, also l().
 */
package com.lormenia.qwb.activity;

/**
 * Ends the list's refresh or load-more state without touching its rows.
 */
class FavUiTaskWithFlags implements Runnable {

	final MyFavActivity activity;
	final boolean success;
	final boolean isLoadMore;

	FavUiTaskWithFlags(MyFavActivity activity, boolean success, boolean isLoadMore) {
		this.activity = activity;
		this.success = success;
		this.isLoadMore = isLoadMore;
	}

	@Override
	public void run() {
		if (activity.page == 1) {
			if (success) {
				activity.listView.n();
			} else {
				activity.listView.o();
			}
		} else {
			activity.listView.k();
			// The isLoadMore flag matters only past page 1; on page 1 it is ignored.
			if (isLoadMore) {
				activity.listView.l();
			}
		}
	}
}
