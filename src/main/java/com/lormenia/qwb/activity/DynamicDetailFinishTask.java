/*
 * Runnable whose only step is calling finish on the post page.
 */
package com.lormenia.qwb.activity;

/**
 * Closes the post page (after the post was deleted).
 */
class DynamicDetailFinishTask implements Runnable {

	final MarsDynamicDetailActivity activity;

	DynamicDetailFinishTask(MarsDynamicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
