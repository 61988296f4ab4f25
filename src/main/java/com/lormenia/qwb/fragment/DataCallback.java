/*
 * Posted as a Runnable. It reads fragment.page when it runs, not when it is created, and ends the
 * matching list state.
 */
package com.lormenia.qwb.fragment;

/**
 * Ends the pull of the comment/reply list: page 1 ends the refresh (failed unless loaded), a later
 * page ends loading more, for good when endless (no more rows).
 */
class DataCallback implements Runnable {

	final CircleCommentAndReplyListFragment fragment;
	/**
	 * true marks a page-1 refresh successful; false marks it failed.
	 */
	final boolean except;
	/**
	 * Only consulted for pages after 1; true calls stopLoadMore instead of setLoadMoreSuccess.
	 */
	final boolean endless;

	DataCallback(CircleCommentAndReplyListFragment fragment, boolean except, boolean endless) {
		this.fragment = fragment;
		this.except = except;
		this.endless = endless;
	}

	@Override
	public void run() {
		if (fragment.page == 1) {
			if (except) {
				fragment.listView.setRefreshSuccess();
			} else {
				fragment.listView.setRefreshFail();
			}
		} else if (endless) {
			fragment.listView.stopLoadMore();
		} else {
			fragment.listView.setLoadMoreSuccess();
		}
	}
}
