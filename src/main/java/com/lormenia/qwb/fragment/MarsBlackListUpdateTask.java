/*
 * Moves fragment.dataList into the adapter on the list's thread. Page 1 clears the adapter first
 * and later pages append. The row count against PageConfig.pageSize then picks the listView call
 * that follows.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.config.PageConfig;

/**
 * Copies fragment.dataList into the list: page 1 replaces the rows, later pages append. A full page
 * keeps loading more enabled. Without data it changes nothing.
 */
class MarsBlackListUpdateTask implements Runnable {

	final MarsBlackListFragment fragment;
	final boolean isFilp;

	MarsBlackListUpdateTask(MarsBlackListFragment fragment, boolean isFilp) {
		this.fragment = fragment;
		this.isFilp = isFilp;
	}

	@Override
	public void run() {
		// A null dataList (failed or non-100 reply) leaves the rows and the pull state untouched.
		if (fragment.dataList == null) {
			return;
		}
		if (fragment.page == 1) {
			fragment.listView.n();
			// Clearing happens only for page 1, so a refresh replaces the rows while later pages
			// add to them.
			fragment.adapter.clear();
		} else {
			fragment.listView.k();
		}
		fragment.adapter.addItems(fragment.dataList);
		// A reply of exactly pageSize rows counts as full and takes the j() branch. Any shorter
		// reply takes l().
		if (fragment.dataList.size() >= PageConfig.pageSize) {
			fragment.listView.j();
		} else {
			fragment.listView.l();
		}
	}
}
