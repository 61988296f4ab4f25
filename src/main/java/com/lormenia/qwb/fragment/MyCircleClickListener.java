/*
 * Sends the my-circle page's taps to the MyCirlcleFragment method for each section. Back finishes
 * the whole activity, and unknown ids are ignored.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * Clicks of the my-circle page: circles joined, topics released, comments and replies, and back.
 */
class MyCircleClickListener extends ClickHandler {

	final MyCirlcleFragment fragment;

	MyCircleClickListener(MyCirlcleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.tv_added_circle:
			fragment.showAddedCircle();
			break;
		case R.id.tv_Released_topic:
			fragment.showReleasedTopics();
			break;
		case R.id.tv_comment_reply:
			fragment.showCommentReply();
			break;
		case R.id.action_bar_back:
			// Finishes the activity rather than popping a back stack, so every page in this
			// activity closes together.
			fragment.getActivity().finish();
			break;
		default:
			break;
		}
	}
}
