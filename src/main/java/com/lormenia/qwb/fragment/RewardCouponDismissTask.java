/*
 * Acts only if clicked is still false; the image listener sets that flag once the image loads. It
 * then cancels the image display and dismisses.
 */
package com.lormenia.qwb.fragment;

/**
 * 若没有点击红包图片，则退出领取界面
 */
class RewardCouponDismissTask implements Runnable {

	final RewardCouponFragment fragment;

	RewardCouponDismissTask(RewardCouponFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (!fragment.clicked) {
			fragment.imageLoader.cancelDisplayTask(fragment.rewardImage);
			fragment.dismiss();
		}
	}

}
