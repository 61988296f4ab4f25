/*
 * Adapter from the list widget's ab callback to MarsEvaluateDetailsActivity.loadNextPage(),
 * keeping no state of its own.
 */
package com.lormenia.qwb.activity;

import zrc.widget.ab;

/**
 * The end of the reviews came into view: loads the next page.
 */
class EvaluateLoadMoreListener implements ab {

	final MarsEvaluateDetailsActivity activity;

	EvaluateLoadMoreListener(MarsEvaluateDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.loadNextPage();
	}
}
