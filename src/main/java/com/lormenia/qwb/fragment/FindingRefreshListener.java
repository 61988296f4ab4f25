/*
 * Forwards each a() callback from the list widget to FindingFragment.refreshList.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class FindingRefreshListener implements ab {
	
	final FindingFragment fragment;
	
	FindingRefreshListener(FindingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.refreshList();
	}
}
