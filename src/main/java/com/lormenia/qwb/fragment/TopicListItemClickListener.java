/*
 * Forwards a tap on a row of the topic list to TopicItemClickListener.openTopic, passing the
 * owning fragment, the list and the row's position, which is all openTopic receives.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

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
		TopicItemClickListener.openTopic(fragment, parent, position);
	}
}
