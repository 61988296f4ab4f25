/*
 * Toggles ChangePasswordActivity.oldEyeView on every edit: VISIBLE for any text, GONE once the
 * field is empty.
 */
package com.lormenia.qwb.activity;

import android.text.Editable;
import android.view.View;

/**
 * Shows the clear control of the old password field while the field has text.
 */
class OldPasswordWatcher extends AfterTextWatcher {

	final ChangePasswordActivity activity;

	OldPasswordWatcher(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after each change, including deletes, so emptying the field hides the view again.
		activity.oldEyeView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
