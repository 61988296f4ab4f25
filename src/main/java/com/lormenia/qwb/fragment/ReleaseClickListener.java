/*
 * A plain click listener without ClickHandler's double-tap guard, so every tap sends a fresh state
 * request through the fragment.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

/**
 * "Release" on the recruiting home page: first asks the server whether the team may post
 * (corpsnew/getState); the reply opens the form.
 */
class ReleaseClickListener implements View.OnClickListener {

	final TeamRecruitHomePageFragment fragment;

	ReleaseClickListener(TeamRecruitHomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.requestState();
	}
}
