/*
 * Routes the blacklist page's taps. Back pops the fragment back stack, and submit calls
 * MarsBlackListFragment.delete(). Other ids are ignored.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * Back leaves the blacklist page; the submit button removes the checked users.
 */
class MarsBlackListClickListener extends ClickHandler {

	final MarsBlackListFragment fragment;

	MarsBlackListClickListener(MarsBlackListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			// Pops the back stack instead of finishing the activity, so the screen below in the
			// same activity comes back.
			fragment.fragmentManager.popBackStack();
			break;
		case R.id.mSubmit:
			fragment.delete();
			break;
		default:
			break;
		}
	}
}
