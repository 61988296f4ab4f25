/*
 * Reuses the check-box rows of followed companions for blacklisted users, adding only a removal
 * that resets the row first.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;

import com.lormenia.qwb.callback.AdapterListener;

/**
 * The users on my blacklist, in the same check-box rows as the companions I follow. Removing a row
 * also drops its check.
 */
public class BlackListAdapter extends BattleGodsAdapter {

	public BlackListAdapter(Context context, AdapterListener listener) {
		super(context, listener);
	}

	public void removeItem(View itemView, int position) {
		// Runs before the removal, while position still names the row being removed.
		restoreItem(itemView, position);
		removeItem(position);
	}
}
