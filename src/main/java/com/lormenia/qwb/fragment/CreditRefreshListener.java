package com.lormenia.qwb.fragment;

import zrc.widget.ab;

/**
 * Wired to the list view. This callback advances to the next page.
 */
class CreditRefreshListener implements ab {

	final CreditFragment fragment;

	CreditRefreshListener(CreditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.nextPage();
	}
}
