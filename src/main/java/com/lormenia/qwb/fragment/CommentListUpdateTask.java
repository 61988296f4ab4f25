/*
 * Appends the fragment's pending commentArray data to both the adapter and the comments list,
 * clearing both of them first on page 1. n or o is called on refresh or first load, and k on later
 * pages.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.config.PageConfig;

class CommentListUpdateTask implements Runnable {

	final CommentListFragment fragment;
	final boolean isRefresh;

	CommentListUpdateTask(CommentListFragment fragment, boolean isRefresh) {
		this.fragment = fragment;
		this.isRefresh = isRefresh;
	}

	@Override
	public void run() {
		if (fragment.page == 1) {
			if (isRefresh) {
				fragment.listView.n();
			} else {
				fragment.listView.o();
			}
			fragment.adapter.clear();
			fragment.comments.clear();
		} else {
			fragment.listView.k();
		}

		fragment.adapter.addItems(fragment.commentArray.data);
		fragment.comments.addAll(fragment.commentArray.data);
		// A full page calls j. A short page calls l and sets endReached; for example, with
		// pageSize 10, a page of 7 comments ends paging.
		if (fragment.commentArray.data.size() >= PageConfig.pageSize) {
			fragment.listView.j();
		} else {
			fragment.listView.l();
			fragment.endReached = true;
		}
		// The shared data list is emptied after both lists have taken its items.
		fragment.commentArray.data.clear();
	}
}
