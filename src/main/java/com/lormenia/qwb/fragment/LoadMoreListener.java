/*
 * Passes the list widget's start event to BaseFragmentByListView.loadMore, with no check of its
 * own.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ZrcListView;

/** The end of the list is reached: loads the next page. */
class LoadMoreListener implements ZrcListView.OnStartListener {

	final BaseFragmentByListView fragment;

	LoadMoreListener(BaseFragmentByListView fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.loadMore();
	}
}
