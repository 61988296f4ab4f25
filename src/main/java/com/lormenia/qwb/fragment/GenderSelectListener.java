/*
 * Applies the choice from the sex dialog to the resume row and closes the dialog. items must be
 * the same array the dialog shows, since the chosen position indexes it.
 */
package com.lormenia.qwb.fragment;

import android.widget.RadioGroup;

/**
 * Sex of the resume: shows the chosen item and keeps its position (0 male, 1 female) as the row's
 * id, which submitResume sends.
 */
class GenderSelectListener extends MyRadioGroupDialog.Callback {

	final UserMyResumeFragment fragment;
	final MyRadioGroupDialog dialog;
	final String[] items;

	GenderSelectListener(UserMyResumeFragment fragment, MyRadioGroupDialog dialog, String[] items) {
		super(items);
		this.fragment = fragment;
		this.dialog = dialog;
		this.items = items;
	}

	@Override
	protected void getSelected(RadioGroup radioGroup, int position) {
		fragment.sexView.setText(items[position]);
		// setId replaces the view's layout id with 0 or 1, so code must reach the view through the
		// sexView field, not through findViewById with its original id.
		fragment.sexView.setId(position);
		dialog.dismiss();
	}
}
