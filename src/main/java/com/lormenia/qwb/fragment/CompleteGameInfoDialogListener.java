package com.lormenia.qwb.fragment;

/**
 * Confirm pops the back stack and then closes the dialog. Cancel only closes the dialog and stays
 * on the screen. The screen is kept as the target fragment, so a dialog restored after the
 * activity is re-created still reaches it.
 */
public class CompleteGameInfoDialogListener extends BaseMyDialog {

	public CompleteGameInfoDialogListener() {
	}

	CompleteGameInfoDialogListener(CompleteGameInfoFragment fragment) {
		setTargetFragment(fragment, 0);
	}

	@Override
	public void onConfirm() {
		((CompleteGameInfoFragment) getTargetFragment()).fragmentManager.popBackStack();
		dismiss();
	}

	@Override
	public void onCancelClick() {
		dismiss();
	}
}
