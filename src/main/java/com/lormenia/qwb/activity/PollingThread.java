/*
 * Background thread that drives AlipayResultActivity's loading text through its handler, keeping
 * its position in the activity's mode field.
 */
package com.lormenia.qwb.activity;

/**
 * The loading animation of AlipayResultActivity: posts 0, 1, 2, 3 in turn (mode) every 800 ms
 * until interrupted.
 */
class PollingThread extends Thread {

	private final AlipayResultActivity activity;

	PollingThread(AlipayResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (true) {
			activity.handler.sendEmptyMessage(activity.mode);
			// Wraps 3 back to 0: with mode 3 the thread sends 3 and mode becomes 0.
			activity.mode = (activity.mode + 1) % 4;
			try {
				sleep(800L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
