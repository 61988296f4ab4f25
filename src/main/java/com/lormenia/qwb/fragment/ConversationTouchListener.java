/*
 * Hides the fragment's keyboard on every touch and returns false, so the event is not consumed.
 */
package com.lormenia.qwb.fragment;

import android.view.MotionEvent;
import android.view.View;

class ConversationTouchListener implements View.OnTouchListener {

	final MessageFragment fragment;

	ConversationTouchListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		fragment.hideKeyboard();
		return false;
	}

}
