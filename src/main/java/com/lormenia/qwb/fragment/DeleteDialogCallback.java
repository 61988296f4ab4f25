/*
 * Connects the confirm dialog's two buttons to the topic page: confirm hands the dialog to
 * deleteTopic instead of closing it, and cancel dismisses it here.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.listener.DialogListener;

/**
 * The delete-topic confirm dialog: confirm asks the server to delete (the reply closes the page),
 * cancel closes the dialog.
 */
class DeleteDialogCallback implements DialogListener {

	final CircleTopicDetailFragment fragment;
	final BaseMyDialog dialog;

	DeleteDialogCallback(CircleTopicDetailFragment fragment, BaseMyDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onPositiveBtnCLick(View view, BaseMyDialog dialog) {
		// Both buttons act on the dialog given to the constructor, not on the callback's argument.
		fragment.deleteTopic(this.dialog);
	}

	@Override
	public void onNegativeBtnClick(View view, BaseMyDialog dialog) {
		this.dialog.dismiss();
	}
}
