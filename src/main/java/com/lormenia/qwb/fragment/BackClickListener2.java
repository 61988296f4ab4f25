/*
 * Always finishes the host activity, never popping a back stack, and does nothing once the
 * fragment is detached; taps arrive through ClickHandler's onNoDoubleClick.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * The title bar's back button of the comment/reply page: closes the screen.
 */
class BackClickListener2 extends ClickHandler {

	final CommentReplyFragment fragment;

	BackClickListener2(CommentReplyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		if (fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
	}
}
