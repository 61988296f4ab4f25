/*
 * Forwards each a() callback from the list widget to FindingFragment.loadMore.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class FindingLoadMoreListener implements ab {
	
	final FindingFragment fragment;
	
	FindingLoadMoreListener(FindingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.loadMore();
	}
}
