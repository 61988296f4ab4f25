/*
 * On confirm, the dialog dismisses itself first and then calls deleteDynamic on the
 * MarsDynamicDetailActivity it was built with.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.fragment.BaseMyDialog;

/**
 * Confirms deleting my post.
 */
public class DeleteDynamicDialog extends BaseMyDialog {

	final MarsDynamicDetailActivity activity;

	DeleteDynamicDialog(MarsDynamicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		dismiss();
		activity.deleteDynamic();
	}
}
