/*
 * Updates the counter after every edit of the content field.
 */
package com.lormenia.qwb.fragment;

import android.text.Editable;

import com.lormenia.qwb.activity.AfterTextWatcher;

/**
 * The content field of the release page: shows its length.
 */
class ReleaseTopicContentWatcher extends AfterTextWatcher {

	final ReleaseTopicFragment fragment;

	ReleaseTopicContentWatcher(ReleaseTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Counts the Editable's characters, so an empty field shows 0.
		fragment.countView.setText(String.valueOf(s.length()));
	}
}
