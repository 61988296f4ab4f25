/*
 * A Runnable that only forwards to the NickNameActivity's showKeyboard, so the call can be queued
 * and run later.
 */
package com.lormenia.qwb.activity;

/**
 * Shows the soft keyboard on the nickname field once the screen has settled.
 */
class ShowKeyboardTask implements Runnable {

	final NickNameActivity activity;

	ShowKeyboardTask(NickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showKeyboard();
	}
}
