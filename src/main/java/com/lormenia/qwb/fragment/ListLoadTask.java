/*
 * Reads pageIndex and pageSize from the fragment at run time, so both must already describe the
 * page being shown.
 */
package com.lormenia.qwb.fragment;

import java.util.List;

/**
 * Shows a loaded page: page 1 replaces the rows and ends the refresh, a later page is appended.
 * A short page (or none) ends loading more. With no rows the empty view shows: its error state for
 * a failed load (null list) or when a message was shown (isCenter), else its no-data state.
 */
class ListLoadTask implements Runnable {

	final BaseFragmentByListView fragment;
	final List list;
	final boolean isCenter;

	ListLoadTask(BaseFragmentByListView fragment, List list, boolean isCenter) {
		this.fragment = fragment;
		this.list = list;
		this.isCenter = isCenter;
	}

	@Override
	public void run() {
		if (fragment.pageIndex == 1) {
			// Clearing before adding keeps a refresh from mixing old rows with the new first page.
			fragment.adapter.clear();
			fragment.listView.setRefreshSuccess();
		} else {
			fragment.listView.setLoadMoreSuccess();
		}
		fragment.adapter.addItems(list);
		// Example: with pageSize 10, a page of 7 rows ends loading more. Exactly 10 keeps it on,
		// and a following empty page then ends it.
		if (list == null || list.size() < fragment.pageSize) {
			fragment.listView.stopLoadMore();
		} else {
			fragment.listView.startLoadMore();
		}
		if (fragment.emptyViewController != null) {
			// The whole adapter's count decides, so a later page that fails still shows the
			// earlier rows.
			if (fragment.adapter.getCount() > 0) {
				fragment.emptyViewController.showContent();
			} else if (isCenter || list == null) {
				fragment.emptyViewController.showNetError();
			} else {
				fragment.emptyViewController.showNoData();
			}
		}
	}
}
