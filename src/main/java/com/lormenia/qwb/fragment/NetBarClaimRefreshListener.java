/*
 * The pull-down hook of the claim search list. a() calls NetBarClaimFragment.refresh().
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

/**
 * Pull-to-refresh of the claim search results reloads their first page.
 */
class NetBarClaimRefreshListener implements ab {

	final NetBarClaimFragment fragment;

	NetBarClaimRefreshListener(NetBarClaimFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.refresh();
	}
}
