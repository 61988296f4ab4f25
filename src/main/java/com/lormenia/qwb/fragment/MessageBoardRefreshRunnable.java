/*
 * Updates the board list without adding items. On page 1 it calls n() if reset is set and o() if
 * not; later pages call k(), followed by l() when noMore is set.
 */
package com.lormenia.qwb.fragment;

class MessageBoardRefreshRunnable implements Runnable {

	final MessageBoardFragment fragment;
	final boolean reset;
	final boolean noMore;

	MessageBoardRefreshRunnable(MessageBoardFragment fragment, boolean reset,
			boolean noMore) {
		this.fragment = fragment;
		this.reset = reset;
		this.noMore = noMore;
	}

	@Override
	public void run() {
		if (fragment.pageIndex == 1) {
			if (reset) {
				fragment.listView.n();
			} else {
				fragment.listView.o();
			}
		} else {
			fragment.listView.k();
			if (noMore) {
				fragment.listView.l();
			}
		}
	}

}
