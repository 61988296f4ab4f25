/*
 * Opens a signed-up team's corps page in WebActivity. A tap does something only when the team is
 * certified.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.activity.WebActivity;
import com.lormenia.qwb.activity.WebFlag;
import com.lormenia.qwb.config.AppConstants;
import com.lormenia.qwb.model.Inform;

/**
 * A signed-up team opens its corps page, only for a certified team (corps_sa 2).
 */
class TeamClickListener implements View.OnClickListener {

	final CompetitionApplyFragment fragment;
	/**
	 * Only 2 makes the row open a page; any other value ignores the tap.
	 */
	final int certification;
	final String teamId;

	TeamClickListener(CompetitionApplyFragment fragment, int certification, String teamId) {
		this.fragment = fragment;
		this.certification = certification;
		this.teamId = teamId;
	}

	@Override
	public void onClick(View v) {
		if (certification == 2) {
			// The team id goes with the corps detail URL; the Inform is new and empty.
			WebActivity.start(fragment.context, WebFlag.STATE_HAS_ID_AND_SHARE, AppConstants.CORPS_DETAIL_URL, teamId, new Inform());
		}
	}
}
