/*
 * Implements ab so that a call to a() makes the coupon list fragment fetch its next page.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class CouponListLoadMoreListener implements ab {

	final CouponListFragment fragment;

	CouponListLoadMoreListener(CouponListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.nextPage();
	}
}
