/*
 * Opens a pinned topic of a circle in CircleTopicDetailFragment, using the topic id given when the
 * listener was made.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.View;

import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * A pinned topic row of the circle page: opens that topic.
 */
class TopicClickListener extends ClickHandler {

	final CircleDetailFragment fragment;
	final String topicId;

	TopicClickListener(CircleDetailFragment fragment, String topicId) {
		this.fragment = fragment;
		this.topicId = topicId;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		Bundle b = new Bundle();
		// The detail page reads the topic id under "id".
		b.putString("id", topicId);
		ReusingFragmentActivity.start(fragment.getActivity(), CircleTopicDetailFragment.TAG, b);
	}
}
