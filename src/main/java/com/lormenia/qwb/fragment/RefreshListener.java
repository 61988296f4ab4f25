/*
 * Passes the list view's refresh start on to the fragment's refresh and holds no state of its own.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ZrcListView;

/** Pull-down on the list: reloads from the first page. */
class RefreshListener implements ZrcListView.OnStartListener {

	final BaseFragmentByListView fragment;

	RefreshListener(BaseFragmentByListView fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.refresh();
	}
}
