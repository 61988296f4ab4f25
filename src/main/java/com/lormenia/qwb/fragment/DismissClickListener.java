/*
 * Closes the area picker through dismissPopup, handing it both the popup window and the layout
 * that the recruit form fragment holds.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

/** A tap outside the area wheels closes the area picker without choosing. */
class DismissClickListener implements View.OnClickListener {

	final TeamReleaseaAndModifyRecruitInfoFragment fragment;

	DismissClickListener(TeamReleaseaAndModifyRecruitInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissPopup(fragment.popupWindow, fragment.popupLayout);
	}
}
