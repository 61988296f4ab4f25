/*
 * Forwards the widget's a() call to CreditFragment.nextPage; the paging state lives in the
 * fragment.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

/**
 * Wired to the list view. This callback advances to the next page.
 */
class CreditLoadMoreListener implements ab {

	final CreditFragment fragment;

	CreditLoadMoreListener(CreditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.nextPage();
	}
}
