/*
 * Handles row taps on the circle's topic list and opens the tapped topic. openTopic is static so
 * that other list fragments can share it.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.View;

import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.model.Topic;

import zrc.widget.ZrcListView;

/**
 * A topic row of the circle page (below its header): opens that topic.
 */
class TopicItemClickListener implements zrc.widget.x {

	final CircleDetailFragment fragment;

	TopicItemClickListener(CircleDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		// Passes the tap on to openTopic.
		openTopic(fragment, parent, position);
	}

	/** Opens the topic of the tapped row of fragment's list; header rows open nothing. */
	static void openTopic(BaseFragmentByListView fragment, ZrcListView parent, int position) {
		// Example: with one header, position 3 is adapter index 2.
		int index = position - parent.getHeaderViewsCount();
		// Header rows give a negative index, and rows past the adapter's count, such as footers,
		// are ignored.
		if (index < 0 || index >= fragment.adapter.getCount()) {
			return;
		}
		Bundle b = new Bundle();
		b.putString("id", ((Topic) fragment.adapter.getItem(index)).id);
		ReusingFragmentActivity.start(fragment.getActivity(), CircleTopicDetailFragment.TAG, b);
	}
}
