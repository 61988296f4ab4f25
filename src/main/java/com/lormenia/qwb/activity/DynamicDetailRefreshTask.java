/*
 * Runnable that scrolls the detail activity's list back to its first row and then calls m() on
 * that same list, which it shares with the activity.
 */
package com.lormenia.qwb.activity;

/**
 * Reloads a post from the top (after a comment was sent or deleted).
 */
class DynamicDetailRefreshTask implements Runnable {

	final MarsDynamicDetailActivity activity;

	DynamicDetailRefreshTask(MarsDynamicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.setSelection(0);
		activity.listView.m();
	}
}
