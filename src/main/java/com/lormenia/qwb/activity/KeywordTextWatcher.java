/*
 * Watcher on the search box of SearchMarsActivity; only afterTextChanged is overridden, and text
 * that is not empty leaves the screen unchanged.
 */
package com.lormenia.qwb.activity;

import android.text.Editable;

/**
 * Emptying the search box shows the search history again.
 */
class KeywordTextWatcher extends AfterTextWatcher {

	final SearchMarsActivity activity;

	KeywordTextWatcher(SearchMarsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Because of trim, text made only of spaces counts as empty.
		if (s.toString().trim().length() == 0) {
			activity.showHistory();
		}
	}
}
