/*
 * Sends taps on the team information page to TeamInformationFragment by view id.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * Team information page: "members" opens the member list, "honours" the honour list.
 */
class InfoClickListener extends ClickHandler {

	final TeamInformationFragment fragment;

	InfoClickListener(TeamInformationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNoDoubleClick(View v) {
		// Any other id is ignored, since there is no default branch.
		switch (v.getId()) {
			case R.id.tv_team_member:
				fragment.showMemberFragment();
				break;
			case R.id.tv_honor:
				fragment.showHonorFragment();
				break;
		}
	}
}
