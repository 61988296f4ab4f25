/*
 * Passes the page given at construction to refreshList each time it fires.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

/*
 * 分页监听
 */
class SearchResultPageListener implements ab {

	final int page;
	final SearchResultFragment fragment;

	SearchResultPageListener(SearchResultFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public void a() {
		fragment.refreshList(page);
	}

}
