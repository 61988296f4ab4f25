package com.lormenia.qwb.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The hint over the message field shows only while the field is empty.
 */
class ReserveMessageWatcher implements TextWatcher {

	final ReserveActivity activity;

	ReserveMessageWatcher(ReserveActivity activity) {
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
		activity.hintView.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
	}
}
