/*
 * Moves the page held in fragment.commentData into both the adapter and the replies list. For page
 * 1 both lists are cleared first; later pages are appended.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.config.PageConfig;

/**
 * 刷新数据
 */
class ReplyListDataTask implements Runnable {

	final ReplyListFragment fragment;
	final boolean refresh;

	ReplyListDataTask(ReplyListFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	@Override
	public void run() {
		if (fragment.pageIndex == 1) { // 刷新
			if (refresh) {
				fragment.listView.n();
			} else {
				fragment.listView.o();
			}
			fragment.replyAdapter.clear();
			fragment.replies.clear();
		} else {
			fragment.listView.k();
		}
		fragment.replyAdapter.addItems(fragment.commentData.data);
		fragment.replies.addAll(fragment.commentData.data);

		// A page shorter than PAGE_SIZE sets noMoreData. commentData.data is cleared last, so
		// running this again adds nothing.
		if (fragment.commentData.data.size() >= PageConfig.PAGE_SIZE) {
			fragment.listView.j();
		} else {
			fragment.listView.l();
			fragment.noMoreData = true;
		}
		fragment.commentData.data.clear();
	}

}
