/*
 * Ends the task list's pull on the list thread. The first page marks the refresh done and later
 * pages mark load-more done. The empty layout follows the adapter's item count.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.adapter.ItemListAdapter;

/** Ends the refresh (or the page load) of the task list and shows the empty view while it has no task. */
class MyTaskListUpdateTask implements Runnable {

	final MyTaskFragment fragment;

	final boolean isFirstPage;

	final ItemListAdapter listAdapter;

	MyTaskListUpdateTask(MyTaskFragment fragment, boolean isFirstPage, ItemListAdapter listAdapter) {
		this.fragment = fragment;
		this.isFirstPage = isFirstPage;
		this.listAdapter = listAdapter;
	}

	@Override
	public void run() {
		// The view may be gone by the time this runs, so the task does nothing then.
		if (fragment.listView == null) {
			return;
		}
		if (isFirstPage) {
			fragment.listView.setRefreshSuccess();
		} else {
			fragment.listView.setLoadMoreSuccess();
		}
		// Reads the count when the task runs, so it reflects whatever the reply put into the
		// adapter.
		fragment.emptyLayout.setVisibility(listAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}
}
