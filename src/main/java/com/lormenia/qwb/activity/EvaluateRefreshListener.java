/*
 * Adapter from the list widget's ab callback to MarsEvaluateDetailsActivity.refresh(), keeping no
 * state of its own.
 */
package com.lormenia.qwb.activity;

import zrc.widget.ab;

/**
 * Pull to refresh of the reviews: loads the first page again.
 */
class EvaluateRefreshListener implements ab {

	final MarsEvaluateDetailsActivity activity;

	EvaluateRefreshListener(MarsEvaluateDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.refresh();
	}
}
