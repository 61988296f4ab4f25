package com.lormenia.qwb.fragment;

/**
 * Confirm pops the back stack and then closes the dialog. Cancel only closes the dialog and stays
 * on the screen.
 */
class CompleteGameInfoDialogListener extends BaseMyDialog {

	final CompleteGameInfoFragment fragment;

	CompleteGameInfoDialogListener(CompleteGameInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		fragment.fragmentManager.popBackStack();
		fragment.exitDialog.dismiss();
	}

	@Override
	public void onCancelClick() {
		fragment.exitDialog.dismiss();
	}
}
