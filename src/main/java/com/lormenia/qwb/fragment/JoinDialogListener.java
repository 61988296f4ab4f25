/*
 * Supplies the click handling for the content view of the given dialog, once that view has been
 * created.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.interfaces.ContentViewListener;

/**
 * The first-join notice of a circle: a tap on it closes it.
 */
class JoinDialogListener implements ContentViewListener {

	final CircleDetailFragment fragment;
	final BaseHeteromorphismDialog dialog;
	final int isrealname;

	JoinDialogListener(CircleDetailFragment fragment, BaseHeteromorphismDialog dialog, int isrealname) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.isrealname = isrealname;
	}

	@Override
	public void onContentCreated(View contentView) {
		// The whole content view is the touch target, so a tap anywhere on it dismisses the dialog
		// this listener was built with.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
