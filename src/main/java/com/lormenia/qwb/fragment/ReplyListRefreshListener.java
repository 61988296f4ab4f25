package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class ReplyListRefreshListener implements ab {

	final ReplyListFragment fragment;

	ReplyListRefreshListener(ReplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		// Reloads the first page; it is registered as the pull-to-refresh listener.
		fragment.refresh();
	}

}
