/*
 * Runs after a delay, so getView may already be null, in which case it does nothing.
 */
package com.lormenia.qwb.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lormenia.qwb.R;

/**
 * Opens the soft keyboard on the write page's text field once the page is shown.
 */
class DelayedShowTask implements Runnable {

	final CircleWriteCommentAndReplyFragment fragment;

	DelayedShowTask(CircleWriteCommentAndReplyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		View view = fragment.getView();
		if (view != null) {
			View input = view.findViewById(R.id.et_message);
			// The field needs focus before showSoftInput; SHOW_IMPLICIT asks for the keyboard
			// without forcing it.
			input.requestFocus();
			((InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
