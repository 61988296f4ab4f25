/*
 * RequestTask callback for MarsHomePageActivity's payment query: both outcomes first close the
 * loading dialog, then pass a status code with no payload to postStatusRefresh.
 */
package com.lormenia.qwb.activity;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.model.PayDetails;
import com.lormenia.qwb.service.RequestTask;

/**
 * Reply of pay_mars_query: a paid order is status 9000, anything else 4000 (failed).
 */
class PayQueryCallback extends RequestTask.Callback<PayDetails> {

	final MarsHomePageActivity activity;

	PayQueryCallback(MarsHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(PayDetails data) {
		activity.loadingDialog.dismiss();
		// The returned PayDetails is not used; a success alone counts as paid.
		activity.postStatusRefresh(9000, null);
	}

	@Override
	public void onFailure(RequestParams params, String message) {
		activity.loadingDialog.dismiss();
		activity.postStatusRefresh(4000, null);
	}
}
