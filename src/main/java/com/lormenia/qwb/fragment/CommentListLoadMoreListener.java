/*
 * Implements ab so that a call to a() makes the comment list fragment load its next page.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class CommentListLoadMoreListener implements ab {

	final CommentListFragment fragment;

	CommentListLoadMoreListener(CommentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.loadNextPage();
	}
}
