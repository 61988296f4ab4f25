/*
 * Cycles the loading status text. Every 800 ms it posts the current index to the activity's
 * handler, then advances it through 0–3 and wraps back to 0. It runs until it is interrupted.
 */
package com.lormenia.qwb.wxapi;

class LoadingAnimationThread extends Thread {
	
	final WXPayEntryActivity activity;
	
	LoadingAnimationThread(WXPayEntryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		while (true) {
			activity.handler.sendEmptyMessage(activity.loadingIndex);
			if (++activity.loadingIndex == 4) {
				activity.loadingIndex = 0;
			}
			try {
				sleep(800L);
			} catch (InterruptedException e) {
				// interrupted: the loading animation is over
				return;
			}
		}
	}
}
