package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class ReplyListRefreshListener implements ab {

	final ReplyListFragment fragment;

	ReplyListRefreshListener(ReplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		// Calls reload. The load-more listener is the one that calls refresh.
		fragment.reload();
	}

}
