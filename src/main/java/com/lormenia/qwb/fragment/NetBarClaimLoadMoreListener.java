/*
 * The pull-up hook of the claim search list. a() calls NetBarClaimFragment.loadMore().
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

/**
 * The end of the claim search results asks for their next page.
 */
class NetBarClaimLoadMoreListener implements ab {

	final NetBarClaimFragment fragment;

	NetBarClaimLoadMoreListener(NetBarClaimFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.loadMore();
	}
}
