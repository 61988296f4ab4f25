/*
 * Adds an empty-view toggle to the net bar rows by hooking every refresh.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;

/**
 * The user's favourite net bars, in the net bar rows. The empty view, when set, shows while the
 * list has no rows.
 */
public class FavoriteAdapter extends NetBarAdapter {

	private View emptyView;

	public FavoriteAdapter(Context context) {
		super(context);
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (emptyView != null) {
			// Runs after the base refresh on each notifyDataSetChanged. A view set later is not
			// updated until the next refresh.
			emptyView.setVisibility(getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
