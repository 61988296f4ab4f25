/*
 * Exit confirmation for MatchEditFragment. On confirm it finishes the activity when flag equals
 * MatchEditFragment.TAG and pops the back stack otherwise. It also finishes the activity when
 * exactly two back-stack entries remain.
 */
package com.lormenia.qwb.fragment;

public class MatchEditExitDialog extends BaseMyDialog {

	final MatchEditFragment fragment;

	MatchEditExitDialog(MatchEditFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		dismiss();

		if (MatchEditFragment.TAG.equals(fragment.flag)) {
			getActivity().finish();
		} else {
			fragment.fragmentManager.popBackStack();
		}

		if (fragment.fragmentManager.getBackStackEntryCount() == 2) {
			getActivity().finish();
		}
	}

	@Override
	public void onCancelClick() {
		dismiss();
	}

}
