/*
 * The pull-down hook of the blacklist list. a() just calls the fragment's refresh().
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

/**
 * Forwards a() to MarsBlackListFragment.refresh().
 */
class MarsBlackListRefreshListener implements ab {

	final MarsBlackListFragment fragment;

	MarsBlackListRefreshListener(MarsBlackListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.refresh();
	}
}
