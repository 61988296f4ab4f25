/*
 * Loops without end, sending retryCount to the fragment's handler every 800 ms. The count cycles
 * 0, 1, 2, 3, then back to 0. An interrupt is only printed, and the loop goes on.
 */
package com.lormenia.qwb.fragment;

/*
 * 红包动画实现
 */
class RewardCouponAnimThread extends Thread {

	final RewardCouponFragment fragment;

	RewardCouponAnimThread(RewardCouponFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		super.run();
		while (true) {
			int count = fragment.retryCount;
			fragment.handler.sendEmptyMessage(count);
			fragment.retryCount++;
			if (fragment.retryCount == 4) {
				fragment.retryCount = 0;
			}
			try {
				sleep(800);

			} catch (InterruptedException e) {
				e.printStackTrace();

			}
		}
	}

}
