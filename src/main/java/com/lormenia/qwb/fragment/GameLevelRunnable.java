/*
 * Calls KeyboardUtils.hideKeyboard with the fragment's inputView and activity, wrapped as a
 * Runnable so the call can be posted.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.utils.KeyboardUtils;

class GameLevelRunnable implements Runnable {
	
	final GameLevelFragment fragment;
	
	GameLevelRunnable(GameLevelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		KeyboardUtils.hideKeyboard(fragment.inputView, fragment.activity);
	}
}
