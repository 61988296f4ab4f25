package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class ReplyListLoadMoreListener implements ab {

	final ReplyListFragment fragment;

	ReplyListLoadMoreListener(ReplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		// Calls refresh. The refresh listener is the one that calls reload.
		fragment.refresh();
	}

}
