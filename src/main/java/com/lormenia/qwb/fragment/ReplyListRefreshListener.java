package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class ReplyListRefreshListener implements ab {

	final ReplyListFragment fragment;

	ReplyListRefreshListener(ReplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		// Loads the next page; it is registered as the load-more listener.
		fragment.loadNextPage();
	}

}
