package com.lormenia.qwb.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Follows the nickname or ID card field: its delete button shows only while there is text, and in
 * nickname mode save is enabled only then.
 */
class NickNameTextWatcher implements TextWatcher {

	final NickNameActivity activity;

	NickNameTextWatcher(NickNameActivity activity) {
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
		boolean hasText = s.length() > 0;
		if ("nick_name".equals(activity.flag)) {
			activity.deleteNickNameView.setVisibility(hasText ? View.VISIBLE : View.GONE);
			activity.saveButton.setEnabled(hasText);
		} else if ("idcard".equals(activity.flag)) {
			activity.idDeleteView.setVisibility(hasText ? View.VISIBLE : View.GONE);
		}
	}
}
