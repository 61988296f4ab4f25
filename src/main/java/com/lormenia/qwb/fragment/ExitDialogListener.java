/*
 * Connects the exit confirm dialog's buttons to CircleDetailFragment: confirm hands the dialog to
 * exitGroup instead of closing it, and cancel dismisses it at once.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.listener.DialogListener;

/**
 * The exit-circle confirm dialog: confirm asks the server to leave (the reply closes the dialog),
 * cancel closes it.
 */
class ExitDialogListener implements DialogListener {

	final CircleDetailFragment fragment;
	final BaseMyDialog dialog;

	ExitDialogListener(CircleDetailFragment fragment, BaseMyDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onPositiveBtnCLick(View view, BaseMyDialog dialog) {
		// Both buttons act on the dialog given to the constructor, not on the callback's argument.
		fragment.exitGroup(this.dialog);
	}

	@Override
	public void onNegativeBtnClick(View view, BaseMyDialog dialog) {
		this.dialog.dismiss();
	}
}
