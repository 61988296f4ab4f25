package com.lormenia.qwb.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Emptying the search box shows the search history again.
 */
class KeywordTextWatcher implements TextWatcher {

	final SearchMarsActivity activity;

	KeywordTextWatcher(SearchMarsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().length() == 0) {
			activity.showHistory();
		}
	}
}
