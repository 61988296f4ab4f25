/*
 * Sends a tap on the share button to TeamRecruitDetailFragment.share().
 */
package com.lormenia.qwb.fragment;

import android.view.View;

/** The share button of a recruitment's page. */
class MoreClickListener implements View.OnClickListener {

	final TeamRecruitDetailFragment fragment;

	MoreClickListener(TeamRecruitDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.share();
	}
}
