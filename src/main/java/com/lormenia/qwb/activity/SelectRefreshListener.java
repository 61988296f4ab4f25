/*
 * Implements z for CouponSelectActivity; onStart only forwards to refreshFromFirstPage and holds
 * no state of its own.
 */
package com.lormenia.qwb.activity;

/**
 * Pull-to-refresh of CouponSelectActivity: loads the first page again.
 */
class SelectRefreshListener implements zrc.widget.z {

	private final CouponSelectActivity activity;

	SelectRefreshListener(CouponSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.refreshFromFirstPage();
	}
}
