package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class ReplyListLoadMoreListener implements ab {

	final ReplyListFragment fragment;

	ReplyListLoadMoreListener(ReplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		// Loads the next page; it is registered as the load-more listener.
		fragment.loadNextPage();
	}

}
