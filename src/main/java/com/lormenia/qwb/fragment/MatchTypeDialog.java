package com.lormenia.qwb.fragment;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Radio-group dialog listing the given options for MatchEditFragment; confirm, cancel and any pick
 * all close it.
 */
public class MatchTypeDialog extends MyRadioGroupDialog {

	final MatchEditFragment fragment;
	final String[] options;

	MatchTypeDialog(MatchEditFragment fragment, String[] options) {
		super();
		this.fragment = fragment;
		this.options = options;
	}

	@Override
	public void onConfirm() {
		dismiss();
	}

	@Override
	public void onCancel() {
		dismiss();
	}

	@Override
	protected void onDialogReady() {
		addItemsFromArray(options);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		dismiss();
		// checkedId is compared as an option index. With 4 options, id 3 calls editCondition, and
		// any other id copies that button's text into valueViews entry 5.
		if (checkedId != options.length - 1) {
			fragment.valueViews.get(5).setText(
					((RadioButton) group.findViewById(checkedId)).getText());
		} else {
			fragment.editCondition();
		}
	}

}
