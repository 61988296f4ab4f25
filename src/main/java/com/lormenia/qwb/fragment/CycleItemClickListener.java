/*
 * Reads the cycle_1 array on each tap. The sheet's positions must match the array's order, and the
 * last entry is reserved for the day dialog.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.widget.ActionSheet;

/**
 * A row of the order-taking cycle sheet: every day, Monday to Friday and the weekend are shown as
 * picked; the last row opens the choice of single days.
 */
class CycleItemClickListener implements ActionSheet.CCOnActionSheetItemClickListener {

	final AcceptOrderSettingFragment fragment;

	CycleItemClickListener(AcceptOrderSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(int position) {
		String[] cycles = fragment.getResources().getStringArray(com.lormenia.qwb.R.array.cycle_1);
		fragment.cycleSheet.dismiss();
		// With four entries, positions 0 to 2 set the third value row's text and position 3 opens
		// dayDialog.
		if (position < cycles.length - 1) {
			fragment.valueViews[2].setText(cycles[position]);
		} else {
			fragment.dayDialog.show();
		}
	}
}
