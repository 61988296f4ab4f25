/*
 * Adjusts the coupon list view after a load. On page 1 it calls n when refreshing and o otherwise.
 * On later pages it calls k, and also calls l when hasMore is set.
 */
package com.lormenia.qwb.fragment;

class CouponListPageTask implements Runnable {

	final CouponListFragment fragment;
	final boolean isRefresh;
	final boolean hasMore;

	CouponListPageTask(CouponListFragment fragment, boolean isRefresh, boolean hasMore) {
		this.fragment = fragment;
		this.isRefresh = isRefresh;
		this.hasMore = hasMore;
	}

	@Override
	public void run() {
		if (fragment.page == 1) {
			if (isRefresh) {
				fragment.listView.n();
			} else {
				fragment.listView.o();
			}
		} else {
			fragment.listView.k();
			if (hasMore) {
				fragment.listView.l();
			}
		}
	}
}
