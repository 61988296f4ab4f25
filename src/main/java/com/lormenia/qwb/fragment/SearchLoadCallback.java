/*
 * A list-page callback for the competition search, built with the fragment as its own list. The
 * loading dialog is shown for the whole request, and a successful page replaces the fragment's
 * result and data.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.model.Competition;

import java.util.List;

/**
 * Reply to contesthomenew/search: code 100 lists the matches and lets the list take taps; other
 * codes show msg and list nothing.
 */
class SearchLoadCallback extends ListPageCallback<CompetitionSearchFragment, Competition> {

	SearchLoadCallback(CompetitionSearchFragment fragment, String tag) {
		super(fragment, tag, true, fragment, Competition.class);
	}

	@Override
	public void onStart() {
		// onStart and onFinish bracket the request, so the dialog is closed after both success and
		// failure.
		fragment.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		fragment.loadingDialog.dismiss();
	}

	@Override
	List<?> take(Competition reply, String json) {
		fragment.searchResult = reply;
		fragment.dataList = reply.data;
		// The list takes taps again once matches arrive.
		fragment.listView.setEnabled(true);
		return reply.data;
	}
}
