/*
 * Works for any BaseFragment, using that fragment's fragmentManager to decide between popping and
 * finishing.
 */
package com.lormenia.qwb.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lormenia.qwb.utils.KeyboardUtils;

/**
 * The title bar's back button: hides the keyboard, then pops the fragment back stack, or closes
 * the screen when the stack is empty.
 */
class BackClickListener implements View.OnClickListener {

	final BaseFragment fragment;

	BackClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		FragmentActivity activity = fragment.getActivity();
		// A detached fragment has no activity; the tap is then dropped, since both the keyboard
		// call and finish need one.
		if (activity == null) {
			return;
		}
		KeyboardUtils.hideKeyboard(v, activity);
		if (fragment.fragmentManager.getBackStackEntryCount() > 0) {
			fragment.fragmentManager.popBackStack();
		} else {
			activity.finish();
		}
	}
}
