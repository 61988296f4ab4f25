package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.model.Reply;

/**
 * Reply rows below a comment: who replied to whom over the reply text.
 */
public class ReplyListAdapter extends DataAdapter<Reply> {

	private final Context context;

	public ReplyListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
		}
		Reply reply = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(reply.reply + " → " + reply.bereply);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(reply.content);
		return convertView;
	}
}
