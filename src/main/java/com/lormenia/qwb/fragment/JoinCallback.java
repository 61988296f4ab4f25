/*
 * Uses CircleStateCallback's reply handling and supplies only the state change.
 */
package com.lormenia.qwb.fragment;

/**
 * Reply to circle_home/joincircle: code 100 marks the circle joined; msg is shown either way.
 */
class JoinCallback extends CircleStateCallback {

	JoinCallback(CircleDetailFragment fragment, String tag) {
		super(fragment, tag);
	}

	@Override
	void change() {
		// Sets the same "1" that the header's tap reads, so the next tap signs in instead of
		// joining.
		fragment.circleHome.circle.isadd = "1";
	}
}
