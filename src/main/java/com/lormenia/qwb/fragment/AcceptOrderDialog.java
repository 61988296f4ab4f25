/*
 * Confirm and cancel dialog for an AcceptOrderSettingFragment: both dismiss the fragment's
 * exitDialog, and confirm also pops the fragment back stack.
 */
package com.lormenia.qwb.fragment;

public class AcceptOrderDialog extends BaseMyDialog {

	final AcceptOrderSettingFragment fragment;

	AcceptOrderDialog(AcceptOrderSettingFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		fragment.exitDialog.dismiss();
		fragment.fragmentManager.popBackStack();
	}

	@Override
	public void onCancelClick() {
		fragment.exitDialog.dismiss();
	}

}
