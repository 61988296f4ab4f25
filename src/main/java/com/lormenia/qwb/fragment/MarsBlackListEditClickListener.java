/*
 * Passes a tap on the edit label, with the tapped view, to MarsBlackListFragment.toggleEditMode.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

/**
 * The edit label of the blacklist page switches edit mode on and off.
 */
class MarsBlackListEditClickListener implements View.OnClickListener {

	final MarsBlackListFragment fragment;

	MarsBlackListEditClickListener(MarsBlackListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.toggleEditMode(v);
	}
}
