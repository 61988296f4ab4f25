/*
 * Each recommended topic row gets its own listener that holds that row's topic. A tap opens a new
 * detail screen for the topic through ReusingFragmentActivity.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.View;

import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.model.Topic;

/**
 * A recommended topic below a topic: opens it.
 */
class RecommendClickListener extends ClickHandler {

	final CircleTopicDetailFragment fragment;
	final Topic topic;

	RecommendClickListener(CircleTopicDetailFragment fragment, Topic topic) {
		this.fragment = fragment;
		this.topic = topic;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		Bundle b = new Bundle();
		// Only the topic id is passed, under the key "id".
		b.putString("id", topic.id);
		ReusingFragmentActivity.start(fragment.getActivity(), CircleTopicDetailFragment.TAG, b);
	}
}
