/*
 * Applies for the recruitment shown on the detail page, taking the ids from the page's arguments.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.interfaces.ClickHandler;

/** "Apply" on a recruitment's page: applies with the recruitment and team ids of the arguments. */
class SubmitClickListener extends ClickHandler {

	final TeamRecruitDetailFragment fragment;

	SubmitClickListener(TeamRecruitDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		// "r_id" and "c_id" must be in the fragment's arguments.
		fragment.applyJob(fragment.getArguments().getString("r_id"), fragment.getArguments().getString("c_id"));
	}
}
