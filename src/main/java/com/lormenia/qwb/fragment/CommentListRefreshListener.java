/*
 * Implements ab so that a call to a() refreshes the comment list fragment.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class CommentListRefreshListener implements ab {

	final CommentListFragment fragment;

	CommentListRefreshListener(CommentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.refresh();
	}
}
