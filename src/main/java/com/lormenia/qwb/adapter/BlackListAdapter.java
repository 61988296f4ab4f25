package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;

import com.lormenia.qwb.callback.AdapterListener;

/**
 * The users on my blacklist, in the same check-box rows as the companions I follow. Removing a row
 * also drops its check; the checks of the rows below it move up with them.
 */
public class BlackListAdapter extends BattleGodsAdapter {

	public BlackListAdapter(Context context, AdapterListener listener) {
		super(context, listener);
	}

	public void removeItem(View itemView, int position) {
		restoreItem(itemView, position);
		// the checks of the later rows move up one row with their users
		for (int i = position + 1; i < getCount(); i++) {
			checked.put(i - 1, checked.get(i));
		}
		checked.delete(getCount() - 1);
		removeItem(position);
	}
}
