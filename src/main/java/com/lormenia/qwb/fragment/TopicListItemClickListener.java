package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.View;

import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.model.Topic;

import zrc.widget.ZrcListView;

/**
 * A row of a topic list: opens that topic.
 */
class TopicListItemClickListener implements zrc.widget.x {

	final CircleTopicListFragment fragment;

	TopicListItemClickListener(CircleTopicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		int index = position - parent.getHeaderViewsCount();
		if (index < 0 || index >= fragment.adapter.getCount()) {
			return;
		}
		Bundle b = new Bundle();
		b.putString("id", ((Topic) fragment.adapter.getItem(index)).id);
		ReusingFragmentActivity.start(fragment.getActivity(), CircleTopicDetailFragment.TAG, b);
	}
}
