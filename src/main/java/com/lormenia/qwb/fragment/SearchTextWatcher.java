package com.lormenia.qwb.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Re-filters the conversation adapter on every change to the search text. The clear button shows
 * only while text is present: typing "a" shows it, and deleting it hides it again.
 */
class SearchTextWatcher implements TextWatcher {
	
	final MessageFragment fragment;
	
	SearchTextWatcher(MessageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		fragment.conversationAdapter.getFilter().filter(s);
		if (s.length() > 0) {
			fragment.searchClearButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the button's space in the layout.
			fragment.searchClearButton.setVisibility(View.INVISIBLE);
		}
	}

}
