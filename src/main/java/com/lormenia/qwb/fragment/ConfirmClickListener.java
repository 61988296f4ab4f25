/*
 * Takes its values from the two wheel labels rather than from the wheels, so whatever provinceText
 * and cityText show at tap time is kept.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

/** OK of the area picker: keeps the province and city shown on the wheels, shows them and closes the picker. */
class ConfirmClickListener implements View.OnClickListener {

	final TeamReleaseaAndModifyRecruitInfoFragment fragment;

	ConfirmClickListener(TeamReleaseaAndModifyRecruitInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.selectedProvince = fragment.provinceText.getText().toString();
		fragment.selectedArea = fragment.cityText.getText().toString();
		// The two values are joined with one space, so province "A" and city "B" show as "A B".
		fragment.areaText.setText(fragment.selectedProvince + " " + fragment.selectedArea);
		fragment.dismissPopup(fragment.popupWindow, fragment.popupLayout);
	}
}
