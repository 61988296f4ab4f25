/*
 * Runnable run by FavLoadCallback that reads the page number and netBars from MyFavActivity, so
 * both must already be set before run() is called.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.config.PageConfig;

/**
 * Copies activity.netBars into the list. Page 1 clears it first; later pages append. A full page
 * keeps loading more enabled.
 */
class FavUiTask implements Runnable {

	final MyFavActivity activity;
	final boolean success;

	FavUiTask(MyFavActivity activity, boolean success) {
		this.activity = activity;
		this.success = success;
	}

	@Override
	public void run() {
		if (activity.page == 1) {
			// On page 1 the success flag chooses between n() and o(); later pages always call k(),
			// whatever the flag says.
			if (success) {
				activity.listView.n();
			} else {
				activity.listView.o();
			}
			activity.favAdapter.clear();
		} else {
			activity.listView.k();
		}
		activity.favAdapter.addItems(activity.netBars);
		// A netBars list of pageSize entries or more calls j(), and a shorter list calls l().
		if (activity.netBars.size() >= PageConfig.pageSize) {
			activity.listView.j();
		} else {
			activity.listView.l();
		}
	}
}
