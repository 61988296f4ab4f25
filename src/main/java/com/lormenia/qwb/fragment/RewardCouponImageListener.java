/*
 * Reacts to the reward image load. On completion it shows the bitmap, hides the progress bar and
 * sets clicked, which stops RewardCouponDismissTask from closing the dialog. Start, failure and
 * cancel do nothing.
 */
package com.lormenia.qwb.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 奖金领取界面图片逻辑
 */
class RewardCouponImageListener implements ImageLoadingListener {

	final RewardCouponFragment fragment;

	RewardCouponImageListener(RewardCouponFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
		fragment.rewardImage.setImageBitmap(bitmap);
		fragment.loadingBar.setVisibility(View.GONE);
		fragment.clicked = true;
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
	}

}
