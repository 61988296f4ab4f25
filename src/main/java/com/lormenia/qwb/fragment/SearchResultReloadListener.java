/*
 * Passes the page given at construction to loadNextPage each time it fires, so every call asks for
 * that same page.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

// 重新加载
class SearchResultReloadListener implements ab {

	final int page;
	final SearchResultFragment fragment;

	SearchResultReloadListener(SearchResultFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public void a() {
		fragment.loadNextPage(page);
	}

}
