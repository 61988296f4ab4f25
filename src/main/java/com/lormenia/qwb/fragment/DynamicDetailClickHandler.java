/*
 * Routes taps on the team post page by view id to the fragment's share, like and comment methods.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * Taps on a team post's page: share (title button), comment (shows and focuses the input), like,
 * and send the comment.
 */
class DynamicDetailClickHandler extends ClickHandler {

	final TeamDynamicDetailFragment fragment;

	DynamicDetailClickHandler(TeamDynamicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_join:
			fragment.share();
			break;
		case R.id.ll_1:
			// The input row is made visible first because a view that is not visible cannot take
			// focus, and requestFocus would do nothing.
			fragment.commentInputLayout.setVisibility(View.VISIBLE);
			fragment.commentInput.requestFocus();
			break;
		case R.id.ll_2:
			fragment.addLike();
			break;
		case R.id.btn_send:
			fragment.submitComment();
			break;
		default:
			break;
		}
	}
}
