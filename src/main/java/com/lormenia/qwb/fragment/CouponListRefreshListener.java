/*
 * Implements ab so that a call to a() refreshes the coupon list fragment.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class CouponListRefreshListener implements ab {

	final CouponListFragment fragment;

	CouponListRefreshListener(CouponListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.refresh();
	}
}
