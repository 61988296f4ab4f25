/*
 * Shows comments in the platform two-line row, with content above publicTime, from DataAdapter's
 * items.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.model.Comment;

/**
 * Rows of the user's circle comments or replies: the text over its time.
 */
public class CommentListAdapter extends DataAdapter<Comment> {

	private final Context context;

	public CommentListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No parent is passed, so the layout parameters of the XML root are not applied.
			// Recycled rows are refilled by looking up text1 and text2 each time.
			convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
		}
		Comment comment = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(comment.content);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(comment.publicTime);
		return convertView;
	}
}
