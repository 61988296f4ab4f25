/*
 * The pull-up (load-more) hook of the blacklist list. a() just calls the fragment's loadMore().
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

/**
 * Forwards a() to MarsBlackListFragment.loadMore().
 */
class MarsBlackListLoadMoreListener implements ab {

	final MarsBlackListFragment fragment;

	MarsBlackListLoadMoreListener(MarsBlackListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.loadMore();
	}
}
