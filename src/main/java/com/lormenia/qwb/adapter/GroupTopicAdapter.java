/*
 * Shows a circle's topics in the platform two-line row, with topic_name above writer, from
 * DataAdapter's items.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.model.Topic;

/**
 * Rows of a circle's topic list: the topic title over its writer.
 */
public class GroupTopicAdapter extends DataAdapter<Topic> {

	private final Context context;

	public GroupTopicAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No parent is given, so the layout parameters of the XML root are not applied. text1
			// and text2 are found again on each bind of a recycled row.
			convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
		}
		Topic topic = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(topic.topic_name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(topic.writer);
		return convertView;
	}
}
