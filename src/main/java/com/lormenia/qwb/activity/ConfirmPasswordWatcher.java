/*
 * The visibility is recomputed on every edit, so emptying the field hides the control again. GONE,
 * rather than INVISIBLE, also frees the space it took up.
 */
package com.lormenia.qwb.activity;

import android.text.Editable;
import android.view.View;

/**
 * Shows the clear control of the confirmation password field while the field has text.
 */
class ConfirmPasswordWatcher extends AfterTextWatcher {

	final ChangePasswordActivity activity;

	ConfirmPasswordWatcher(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.confirmEyeView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
