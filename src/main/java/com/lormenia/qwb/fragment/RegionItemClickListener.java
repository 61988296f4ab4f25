/*
 * Handles a tap in the region ActionSheet, which is always dismissed first.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.widget.ActionSheet;

/**
 * A row of the order-taking region sheet: the whole city is shown as picked; the other rows open
 * the choice of the city's districts.
 */
class RegionItemClickListener implements ActionSheet.CCOnActionSheetItemClickListener {

	final AcceptOrderSettingFragment fragment;

	RegionItemClickListener(AcceptOrderSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(int position) {
		fragment.regionSheet.dismiss();
		if (position == 0) {
			// Row 0 writes the whole-city text into valueViews[4], the view that shows the region.
			// Any other position opens regionDialog instead.
			fragment.valueViews[4].setText(com.lormenia.qwb.R.string.accept_order_cycle_whole_city);
		} else {
			fragment.regionDialog.show();
		}
	}
}
