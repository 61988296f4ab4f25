/*
 * Runnable posted after a page of coupons arrives; it reads page from the activity when it runs
 * and picks the listView calls from page, success and hasMore.
 */
package com.lormenia.qwb.activity;

/**
 * Ends CouponSelectActivity's refresh (page 1) or load-more (later pages); hasMore keeps the
 * load-more footer for a next page.
 */
class SelectStopRefreshTask implements Runnable {

	private final CouponSelectActivity activity;
	private final boolean success;
	private final boolean hasMore;

	SelectStopRefreshTask(CouponSelectActivity activity, boolean success, boolean hasMore) {
		this.activity = activity;
		this.success = success;
		this.hasMore = hasMore;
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
			// Past page 1 the same call is made whether or not the load succeeded.
			activity.listView.k();
		}
		if (hasMore) {
			activity.listView.j();
		} else {
			activity.listView.l();
		}
	}
}
