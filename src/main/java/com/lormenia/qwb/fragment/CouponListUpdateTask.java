/*
 * Moves the fragment's pending coupons into the adapter, calling n and clearing the adapter first
 * on page 1, or calling k on later pages. It then calls j when at least pageSize coupons arrived
 * and l when fewer did.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.config.PageConfig;

class CouponListUpdateTask implements Runnable {

	final CouponListFragment fragment;

	CouponListUpdateTask(CouponListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.page == 1) {
			fragment.listView.n();
			fragment.adapter.clear();
		} else {
			fragment.listView.k();
		}
		fragment.adapter.addItems(fragment.coupons);
		if (fragment.coupons.size() >= PageConfig.pageSize) {
			fragment.listView.j();
		} else {
			fragment.listView.l();
		}

		// coupons is emptied afterwards, so the next response fills it from nothing.
		fragment.coupons.clear();
	}
}
