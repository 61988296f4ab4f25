/*
 * Runnable that hands everything to updateView, so the rules for the empty view live in the
 * activity.
 */
package com.lormenia.qwb.activity;

/**
 * After a reply: shows or hides the empty view of the post.
 */
class DynamicDetailLoadFinishedTask implements Runnable {

	final MarsDynamicDetailActivity activity;

	DynamicDetailLoadFinishedTask(MarsDynamicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateView();
	}
}
