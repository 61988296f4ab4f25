/*
 * Holds no state besides the MyFavActivity it was created with.
 */
package com.lormenia.qwb.activity;

/**
 * Forwards the list's start callback to MyFavActivity.onLoadMore().
 */
class FavLoadMoreListener implements zrc.widget.ab {

	final MyFavActivity activity;

	FavLoadMoreListener(MyFavActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.onLoadMore();
	}
}
