/*
 * Handles the reply to a circle sign-in. On success it marks the circle as signed in today; the
 * work common to all circle state replies is done by CircleStateCallback.
 */
package com.lormenia.qwb.fragment;

import android.widget.TextView;

/**
 * Reply to circle_home/signcircle: code 100 marks today signed in; msg is shown either way.
 */
class SignInCallback extends CircleStateCallback {

	final TextView textView;

	SignInCallback(CircleDetailFragment fragment, String tag, TextView textView) {
		super(fragment, tag);
		this.textView = textView;
	}

	@Override
	void change() {
		// "1" is the flag value that marks the circle as signed in.
		fragment.circleHome.circle.issign = "1";
	}
}
