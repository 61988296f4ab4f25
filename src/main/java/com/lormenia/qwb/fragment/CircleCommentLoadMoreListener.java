/*
 * Forwards the list widget's a() call to the fragment's loadMore, so all paging state stays in
 * CircleCommentAndReplyListFragment.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

/**
 * End of the circle comment/reply list: loads the next page.
 */
class CircleCommentLoadMoreListener implements ab {

	final CircleCommentAndReplyListFragment fragment;

	CircleCommentLoadMoreListener(CircleCommentAndReplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.loadMore();
	}
}
