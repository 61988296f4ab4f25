/*
 * Confirm dismisses this dialog and then leaves through handleBack with isReusingActivity. Cancel
 * only dismisses, so the user stays on the screen.
 */
package com.lormenia.qwb.fragment;

public class ReleaseDynamicConfirmDialog extends BaseMyDialog {

	final ReleaseDynamicFragment fragment;

	ReleaseDynamicConfirmDialog(ReleaseDynamicFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 退出界面
	 */
	@Override
	public void onConfirm() {
		dismiss();
		fragment.handleBack(fragment.isReusingActivity);
	}

	@Override
	public void onCancelClick() {
		dismiss();
	}

}
