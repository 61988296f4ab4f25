/*
 * Dialog callback that maps a chosen radio position back to its label string.
 */
package com.lormenia.qwb.adapter;

import android.widget.RadioGroup;

import com.lormenia.qwb.fragment.MyRadioGroupDialog;

/**
 * Items of a plain MyRadioGroupDialog given as labels; the chosen label itself is handed to
 * onSelected.
 */
public abstract class MyradioDadapter extends MyRadioGroupDialog.Callback {

	private final String[] labels;

	public MyradioDadapter(String[] labels) {
		super(labels);
		this.labels = labels;
	}

	public abstract void onSelected(String result);

	@Override
	protected void getSelected(RadioGroup radioGroup, int position) {
		// position indexes the same array that was given to the dialog, so it must lie within the
		// bounds of labels.
		onSelected(labels[position]);
	}
}
