package com.lormenia.qwb.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The content field of the release page: shows its length.
 */
class ReleaseTopicContentWatcher implements TextWatcher {

	final ReleaseTopicFragment fragment;

	ReleaseTopicContentWatcher(ReleaseTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.countView.setText(String.valueOf(s.length()));
	}
}
