/*
 * Implements aa for CouponSelectActivity; onStart forwards straight to loadNextPage, and no state
 * is kept.
 */
package com.lormenia.qwb.activity;

/**
 * Load-more of CouponSelectActivity: asks for the next page.
 */
class SelectLoadMoreListener implements zrc.widget.aa {

	private final CouponSelectActivity activity;

	SelectLoadMoreListener(CouponSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadNextPage();
	}
}
