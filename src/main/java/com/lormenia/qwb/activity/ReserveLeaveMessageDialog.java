/*
 * Subclass of LeaveMessageDialog that writes the choice into ReserveActivity's messageEdit; every
 * path, whether a check, confirm or cancel, ends in dismiss.
 */
package com.lormenia.qwb.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lormenia.qwb.fragment.LeaveMessageDialog;
import com.lormenia.qwb.utils.KeyboardUtils;

/**
 * The reservation's message picker: a preset keyword becomes the message; the last choice
 * ("write your own") leaves the field to the keyboard.
 */
public class ReserveLeaveMessageDialog extends LeaveMessageDialog {

	/**
	 * Public no-argument constructor, which the framework needs to re-create the fragment.
	 */
	public ReserveLeaveMessageDialog() {
	}

	/** The activity is taken from getActivity(), so the dialog also works when it is re-created. */
	ReserveLeaveMessageDialog(ReserveActivity activity) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The cast fails if the dialog is shown from any activity other than ReserveActivity.
		ReserveActivity activity = (ReserveActivity) getActivity();
		// The buttons' ids are their positions; the last one is the free entry.
		if (checkedId < group.getChildCount() - 1) {
			// For a preset, the button's label is copied in and replaces any text already typed.
			activity.messageEdit.setText(((RadioButton) group.findViewById(checkedId)).getText());
		} else {
			activity.messageEdit.requestFocus();
			KeyboardUtils.showKeyboard(activity.messageEdit, activity);
		}
		// Runs after both branches, so picking the free entry also closes the dialog while the
		// keyboard opens.
		dismiss();
	}

	@Override
	public void onConfirm(Object... args) {
		dismiss();
	}

	@Override
	public void onCancelClick(Object... args) {
		dismiss();
	}
}
