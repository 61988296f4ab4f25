/*
 * Runnable whose only effect is calling n() on the reviews list of MarsEvaluateDetailsActivity.
 */
package com.lormenia.qwb.activity;

/**
 * The scores are shown: the refresh ends.
 */
class EvaluateLoadFinishedTask implements Runnable {

	final MarsEvaluateDetailsActivity activity;

	EvaluateLoadFinishedTask(MarsEvaluateDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.n();
	}
}
