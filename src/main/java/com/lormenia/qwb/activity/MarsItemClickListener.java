/*
 * Item-click listener for the search results. It reads the entry from resultAdapter, records it
 * through MarsArrayCache in the activity's cache, and then opens MarsHomePageActivity with the
 * extras "name" (nickname) and "uid" (a_uid).
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lormenia.qwb.model.MarsArray.DataEntity;
import com.lormenia.qwb.utils.MarsArrayCache;

/**
 * A found companion goes into the search history and their page opens.
 */
class MarsItemClickListener implements AdapterView.OnItemClickListener {

	final SearchMarsActivity activity;

	MarsItemClickListener(SearchMarsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DataEntity item = activity.resultAdapter.getItem(position);
		// The history is written before navigating, so the entry is already there when the user
		// returns to the search screen.
		MarsArrayCache.addEntity(activity.cache, item);
		Intent intent = new Intent(activity, MarsHomePageActivity.class);
		intent.putExtra("name", item.nickname);
		intent.putExtra("uid", item.a_uid);
		activity.startActivity(intent);
	}
}
