/*
 * Runnable that moves the activity's coupons into couponAdapter.
 */
package com.lormenia.qwb.activity;

/**
 * Shows the coupons of the page just loaded: page 1 replaces the rows, later pages add to them.
 */
class SelectRefreshAdapterTask implements Runnable {

	private final CouponSelectActivity activity;

	SelectRefreshAdapterTask(CouponSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Page 1 clears first so a refresh does not duplicate rows; page 2 and later only append.
		if (activity.page == 1) {
			activity.couponAdapter.clear();
		}
		activity.couponAdapter.addItems(activity.coupons);
		activity.couponAdapter.notifyDataSetChanged();
	}
}
