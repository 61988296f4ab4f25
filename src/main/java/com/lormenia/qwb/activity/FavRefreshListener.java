package com.lormenia.qwb.activity;

/**
 * Forwards the list's start callback to MyFavActivity.onRefresh().
 */
class FavRefreshListener implements zrc.widget.ab {

	final MyFavActivity activity;

	FavRefreshListener(MyFavActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.onRefresh();
	}
}
