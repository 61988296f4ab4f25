/*
 * A TextWatcher adapter whose before-change and on-change callbacks do nothing, leaving
 * afterTextChanged abstract for subclasses.
 */
package com.lormenia.qwb.activity;

import android.text.TextWatcher;

/**
 * A watcher that acts only once the text has changed (afterTextChanged).
 */
public abstract class AfterTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
