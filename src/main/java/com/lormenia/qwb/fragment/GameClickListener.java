/*
 * Opens CircleDetailFragment in a ReusingFragmentActivity with the circle id under "id". ci_id is
 * read at click time from the Topic given at construction, so each recommended row needs a
 * listener of its own.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.View;

import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.model.Topic;

/**
 * The circle name of a recommended topic: opens that circle.
 */
class GameClickListener extends ClickHandler {

	final CircleTopicDetailFragment fragment;
	final Topic topic;

	GameClickListener(CircleTopicDetailFragment fragment, Topic topic) {
		this.fragment = fragment;
		this.topic = topic;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		Bundle b = new Bundle();
		b.putString("id", topic.ci_id);
		ReusingFragmentActivity.start(fragment.getActivity(), CircleDetailFragment.TAG, b);
	}
}
