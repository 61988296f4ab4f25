/*
 * Adds the fragment's messages to the board adapter, calling n() on page 1 and k() on later pages.
 * A batch smaller than PageConfig.PAGE_SIZE calls l() and sets noMoreData; otherwise j() is
 * called.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.config.PageConfig;

class MessageBoardAppendRunnable implements Runnable {

	final MessageBoardFragment fragment;

	MessageBoardAppendRunnable(MessageBoardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.pageIndex == 1) {
			fragment.listView.n();
		} else {
			fragment.listView.k();
		}
		fragment.adapter.addItems(fragment.messages);
		if (fragment.messages.size() >= PageConfig.PAGE_SIZE) {
			fragment.listView.j();
		} else {
			fragment.listView.l();
			fragment.noMoreData = true;
		}
	}

}
