/*
 * Radio-group dialog for picking the match mode in MatchEditFragment. onDialogReady fills it with
 * three fixed labels. A pick copies the chosen button's text into valueViews entry 4 and closes
 * the dialog, while confirm or cancel only dismiss it.
 */
package com.lormenia.qwb.fragment;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class MatchModeDialog extends MyRadioGroupDialog {

	final MatchEditFragment fragment;

	MatchModeDialog(MatchEditFragment fragment) {
		super();
		this.fragment = fragment;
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
		ArrayList<String> list = new ArrayList<String>();
		list.add("开黑");
		list.add("单挑");
		list.add("对战");
		addItemsFromList(list);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		fragment.valueViews.get(4).setText(
				((RadioButton) group.findViewById(checkedId)).getText());
		dismiss();
	}

}
