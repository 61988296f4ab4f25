/*
 * Runnable that appends fragment.dataList to the list adapter, clearing the adapter first on page
 * 1. It then calls j() for a page of at least PAGE_SIZE items and l() otherwise.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.config.PageConfig;

class MarsNearbyUpdateTask implements Runnable{

	MarsNearbyUpdateTask(MarsNearbyFragment marsNearbyFragment) {
		fragment = marsNearbyFragment;
	}

	final MarsNearbyFragment fragment;

	@Override
	public void run() {
		if (fragment.page == 1) {
			fragment.listView.n();
			fragment.listAdapter.clear();
		} else {
			fragment.listView.k();
		}
		fragment.listAdapter.addItems(fragment.dataList);
		if (fragment.dataList.size() >= PageConfig.PAGE_SIZE) {
			fragment.listView.j();
		} else {
			fragment.listView.l();
		}
	}
	
}
