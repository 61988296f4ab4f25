package com.lormenia.qwb.fragment;

import android.view.View;

/**
 * Empties the search input in place and hides the keyboard when clicked.
 */
class SearchClearClickListener implements View.OnClickListener {

	final MessageFragment fragment;
	
	SearchClearClickListener(MessageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.searchInput.getText().clear();
		fragment.hideKeyboard();
	}

}
