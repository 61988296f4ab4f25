package com.lormenia.qwb.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear control of the new password field while the field has text.
 */
class NewPasswordWatcher implements TextWatcher {

	final ChangePasswordActivity activity;

	NewPasswordWatcher(ChangePasswordActivity activity) {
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
		activity.newEyeView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
