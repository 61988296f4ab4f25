/*
 * Sends taps on the team home page to TeamHomePageFragment by view id.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.model.TeamHome;
import com.lormenia.qwb.utils.ParseUtils;

/**
 * Taps on a team's home page: the logo opens the team's information; the attention text posts a
 * dynamic on my own team's page, else follows the team, or asks before unfollowing it. Nothing
 * happens before the home data (corpData) has arrived.
 */
class HomeClickListener extends ClickHandler {

	final TeamHomePageFragment fragment;

	HomeClickListener(TeamHomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.iv_logo:
			fragment.showTeamInformation();
			break;
		case R.id.tv_attention:
			// corpData is read once into a local, so all three branches test the same team object.
			TeamHome.CorpBean corp = fragment.corpData;
			if (corp == null) {
				break;
			}
			// My own team is tested before islike, so on my own team the text always posts a
			// dynamic, whatever islike holds. Example: ismycorp "0" with islike "1" reaches the
			// unfollow dialog.
			if (ParseUtils.toInt(corp.ismycorp) == 1) {
				TeamHomePageFragment.accessOpenReleaseDynamic(fragment, corp.id);
			} else if (ParseUtils.toInt(corp.islike) == 1) {
				fragment.showCancelAttentionDialog();
			} else {
				fragment.addLike(corp.id);
			}
			break;
		default:
			break;
		}
	}
}
