/*
 * Toggles ChangePasswordActivity.newEyeView on every edit: VISIBLE for any text, GONE once the
 * field is empty.
 */
package com.lormenia.qwb.activity;

import android.text.Editable;
import android.view.View;

/**
 * Shows the clear control of the new password field while the field has text.
 */
class NewPasswordWatcher extends AfterTextWatcher {

	final ChangePasswordActivity activity;

	NewPasswordWatcher(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after each change, including deletes, so emptying the field hides the view again.
		activity.newEyeView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
