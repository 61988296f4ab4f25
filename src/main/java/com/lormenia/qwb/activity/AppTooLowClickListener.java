/*
 * A click handler that only dismisses MainActivity's appTooLowDialog. Closing the app is left to
 * the dialog's dismiss handling.
 */
package com.lormenia.qwb.activity;

import android.view.View;

/**
 * The confirm button of the "version too low" dialog closes it; closing it closes the app.
 */
class AppTooLowClickListener implements View.OnClickListener {

	final MainActivity activity;

	AppTooLowClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.appTooLowDialog.dismiss();
	}
}
