/*
 * AfterTextWatcher for ReserveActivity's message field; it toggles hintView after every edit.
 */
package com.lormenia.qwb.activity;

import android.text.Editable;
import android.view.View;

/**
 * The hint over the message field shows only while the field is empty.
 */
class ReserveMessageWatcher extends AfterTextWatcher {

	final ReserveActivity activity;

	ReserveMessageWatcher(ReserveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// GONE rather than INVISIBLE, so the hint gives up its space while text is present.
		activity.hintView.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
	}
}
