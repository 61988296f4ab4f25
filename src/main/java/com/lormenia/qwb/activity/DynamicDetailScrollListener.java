/*
 * Listener on the comment list of MarsDynamicDetailActivity that hides the soft keyboard of
 * inputEdit whenever the scroll state changes to anything but 0. A change back to state 0 does
 * nothing, and onScroll is left empty.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.utils.KeyboardUtils;

import zrc.widget.ZrcAbsListView;

/**
 * Scrolling the comments puts the keyboard away.
 */
class DynamicDetailScrollListener implements ZrcAbsListView.OnScrollListener {

	final MarsDynamicDetailActivity activity;

	DynamicDetailScrollListener(MarsDynamicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(ZrcAbsListView view, int scrollState) {
		if (scrollState != 0) {
			KeyboardUtils.hideKeyboard(activity.inputEdit, activity);
		}
	}

	@Override
	public void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
