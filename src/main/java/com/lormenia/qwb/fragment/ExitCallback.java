/*
 * Adds only the exit step to CircleStateCallback: change closes the confirm dialog given at
 * construction and sets both isadd and issign to "0" on the fragment's cached circle.
 */
package com.lormenia.qwb.fragment;

/**
 * Reply to circle_home/exitcircle: code 100 closes the confirm dialog and marks the circle left; msg is shown either way.
 */
class ExitCallback extends CircleStateCallback {

	final BaseMyDialog dialog;

	ExitCallback(CircleDetailFragment fragment, String tag, BaseMyDialog dialog) {
		super(fragment, tag);
		this.dialog = dialog;
	}

	@Override
	void change() {
		dialog.dismiss();
		fragment.circleHome.circle.isadd = "0";
		fragment.circleHome.circle.issign = "0";
	}
}
