/*
 * Each header label's view id doubles as its index into textList and into fragment.circles, so
 * both lists must be in the same order.
 */
package com.lormenia.qwb.fragment;

import android.view.View;
import android.widget.TextView;

import com.lormenia.qwb.R;

import java.util.ArrayList;

/**
 * Header circle click: the circle at the view's id (its index) becomes the one shown; its label is
 * coloured, the others reset, and the list reloads from the first page.
 */
class NewsHeadClickListener implements View.OnClickListener {

	final NewsFragment fragment;
	final ArrayList<TextView> textList;

	NewsHeadClickListener(NewsFragment fragment, ArrayList<TextView> textList) {
		this.fragment = fragment;
		this.textList = textList;
	}

	@Override
	public void onClick(View v) {
		for (TextView tv : textList) {
			tv.setTextColor(fragment.context.getResources().getColor(R.color.t666666));
		}
		// Example: tapping the label with id 2 colours textList[2] and selects circles[2]. An id
		// at or past either list's size throws.
		textList.get(v.getId()).setTextColor(fragment.context.getResources().getColor(R.color.primary_color));
		fragment.newsId = fragment.circles.get(v.getId()).id;
		// Clearing before refresh keeps the old circle's rows from showing while the new circle
		// loads.
		fragment.adapter.clear();
		fragment.refresh();
	}
}
