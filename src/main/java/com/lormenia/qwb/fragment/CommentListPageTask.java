/*
 * Adjusts the comment list view after a load. On page 1 it calls n when refreshing and o
 * otherwise. On later pages it calls k, and when hasMore is set it also calls l and marks
 * endReached.
 */
package com.lormenia.qwb.fragment;

class CommentListPageTask implements Runnable {

	final CommentListFragment fragment;
	final boolean isRefresh;
	final boolean hasMore;

	CommentListPageTask(CommentListFragment fragment, boolean isRefresh, boolean hasMore) {
		this.fragment = fragment;
		this.isRefresh = isRefresh;
		this.hasMore = hasMore;
	}

	@Override
	public void run() {
		if (fragment.page == 1) {
			if (isRefresh) {
				fragment.listView.n();
			} else {
				fragment.listView.o();
			}
		} else {
			fragment.listView.k();
			if (hasMore) {
				fragment.listView.l();
				fragment.endReached = true;
			}
		}
	}
}
