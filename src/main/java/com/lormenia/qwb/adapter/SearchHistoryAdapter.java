/*
 * Companion-row list that also holds the ListView showing it.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

/**
 * Companions opened from earlier searches; the list showing them hides once they are cleared.
 */
public class SearchHistoryAdapter extends MarsListAdapter {

	private final ListView listView;

	public SearchHistoryAdapter(Context context, ListView listView) {
		super(context);
		this.listView = listView;
	}

	/**
	 * Empties the rows through DataAdapter's clear and then hides the whole list view.
	 */
	public void clearItems() {
		clear();
		listView.setVisibility(View.GONE);
	}
}
