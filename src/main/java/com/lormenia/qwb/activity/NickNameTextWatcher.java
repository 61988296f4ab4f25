/*
 * Updates NickNameActivity on every edit of the field, according to its flag.
 */
package com.lormenia.qwb.activity;

import android.text.Editable;
import android.view.View;

/**
 * Follows the nickname or ID card field: its delete button shows only while there is text, and in
 * nickname mode save is enabled only then.
 */
class NickNameTextWatcher extends AfterTextWatcher {

	final NickNameActivity activity;

	NickNameTextWatcher(NickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean hasText = s.length() > 0;
		// flag picks the mode. "idcard" changes only its delete button, and any other flag value
		// changes nothing.
		if ("nick_name".equals(activity.flag)) {
			activity.deleteNickNameView.setVisibility(hasText ? View.VISIBLE : View.GONE);
			// With no text the save button is disabled, so an empty nickname can't be sent.
			activity.saveButton.setEnabled(hasText);
		} else if ("idcard".equals(activity.flag)) {
			activity.idDeleteView.setVisibility(hasText ? View.VISIBLE : View.GONE);
		}
	}
}
