/*
 * Passes the list widget's scroll positions on to BaseFragmentByListView.onScroll unchanged.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ZrcAbsListView;

/** Hands the scrolls of a list screen's listView to its onScroll. */
class ListScrollListener implements ZrcAbsListView.OnScrollListener {

	final BaseFragmentByListView fragment;

	ListScrollListener(BaseFragmentByListView fragment) {
		this.fragment = fragment;
	}

	/**
	 * Scroll state changes are ignored; only positions are forwarded.
	 */
	@Override
	public void onScrollStateChanged(ZrcAbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		fragment.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
