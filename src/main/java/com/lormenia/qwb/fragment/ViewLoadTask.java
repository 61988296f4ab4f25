/*
 * Being a Runnable, it runs whenever it is posted, holding the fragment, header and list until
 * then.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import java.util.List;

/**
 * Shows a loaded page below the list's header view (e.g. a topic above its comments): the header
 * shows, then the rows are shown as ListLoadTask does.
 */
class ViewLoadTask implements Runnable {

	final BaseFragmentByListView fragment;
	final View headerView;
	final List list;

	ViewLoadTask(BaseFragmentByListView fragment, View headerView, List list) {
		this.fragment = fragment;
		this.headerView = headerView;
		this.list = list;
	}

	@Override
	public void run() {
		headerView.setVisibility(View.VISIBLE);
		// ListLoadTask is run inline rather than posted, so the header and the rows change in the
		// same pass.
		new ListLoadTask(fragment, list, false).run();
	}
}
