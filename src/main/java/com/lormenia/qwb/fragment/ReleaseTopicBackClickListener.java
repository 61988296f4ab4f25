/*
 * Back button listener built on ClickHandler, so double taps are filtered out.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * The title bar's back button of the release page: closes the screen.
 */
class ReleaseTopicBackClickListener extends ClickHandler {

	final ReleaseTopicFragment fragment;

	ReleaseTopicBackClickListener(ReleaseTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		// getActivity() returns null once the fragment is detached, and finish is skipped then.
		if (fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
	}
}
