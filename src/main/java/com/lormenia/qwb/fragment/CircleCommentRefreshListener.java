/*
 * Forwards the list widget's a() call to the fragment's refresh and holds no state of its own
 * beyond the fragment.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

/**
 * Pull-down of the circle comment/reply list: reloads from page 1.
 */
class CircleCommentRefreshListener implements ab {

	final CircleCommentAndReplyListFragment fragment;

	CircleCommentRefreshListener(CircleCommentAndReplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.refresh();
	}
}
