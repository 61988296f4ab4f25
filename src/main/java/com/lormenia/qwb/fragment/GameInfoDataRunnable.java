/*
 * Moves the fetched gameList into the GameInfoFragment adapter. Page 1 calls n() or o() and clears
 * the adapter first, while later pages call k(). The loading dialog is then dismissed, and j() or
 * l() follows according to whether the page reached PAGE_SIZE.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.config.PageConfig;

class GameInfoDataRunnable implements Runnable {
	
	final GameInfoFragment fragment;
	
	final boolean isRefresh;
	
	GameInfoDataRunnable(GameInfoFragment fragment, boolean isRefresh) {
		this.fragment = fragment;
		this.isRefresh = isRefresh;
	}

	@Override
	public void run() {
		if(fragment.pageIndex == 1) {
			if(isRefresh) {
				fragment.listView.n();
			} else {
				fragment.listView.o();
			}
			fragment.adapter.clear();
		} else {
			fragment.listView.k();
		}
		fragment.loadingDialog.dismiss();
		fragment.adapter.addAll(fragment.gameList);
		if(fragment.gameList.size() >= PageConfig.PAGE_SIZE) {
			fragment.listView.j();
		} else {
			fragment.listView.l();
		}
	}
}
