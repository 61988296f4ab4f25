/*
 * Builds four TextViews in code, stacked vertically in creation order, and fills them from one
 * post in bind.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MarsDynamic;

/**
 * The post above its comments: author, time, text and the like and comment counts.
 */
public class MarsDynamicDetailHeadView extends LinearLayout {

	private final TextView nameView;
	private final TextView timeView;
	private final TextView wordsView;
	private final TextView countView;

	public MarsDynamicDetailHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The order of these calls is the order on screen: name, time, words, then counts.
		nameView = addText(context);
		timeView = addText(context);
		wordsView = addText(context);
		countView = addText(context);
	}

	private TextView addText(Context context) {
		TextView view = new TextView(context);
		addView(view);
		return view;
	}

	public void bind(MarsDynamic.DataEntity post) {
		nameView.setText(post.nickname);
		timeView.setText(post.ctime);
		wordsView.setText(post.words);
		// Both counts go through the same bracket_s format string and are joined by one space, so
		// a post with 5 praises and 2 comments shows the two formatted values side by side.
		countView.setText(getResources().getString(R.string.bracket_s, post.praise_count) + " "
				+ getResources().getString(R.string.bracket_s, post.comments));
	}
}
