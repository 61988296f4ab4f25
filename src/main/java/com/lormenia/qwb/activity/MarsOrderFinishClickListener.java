/*
 * Forwards a click on the title bar's done button to MarsOrderEditActivity.onClick, passing
 * submitButton as the clicked view instead of the title bar view.
 */
package com.lormenia.qwb.activity;

import android.view.View;

/**
 * The title bar's done button submits the order, as the submit button does.
 */
class MarsOrderFinishClickListener implements View.OnClickListener {

	final MarsOrderEditActivity activity;

	MarsOrderFinishClickListener(MarsOrderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(activity.submitButton);
	}
}
