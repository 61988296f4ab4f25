package com.lormenia.qwb.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.b_2;
import com.c.a.b.f.a_2;

/**
 * 奖金领取界面图片逻辑
 */
class RewardCouponImageListener implements a_2 {

	final RewardCouponFragment fragment;

	RewardCouponImageListener(RewardCouponFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(String arg0, View arg1) {
	}

	/**
	 * Setting clicked here keeps RewardCouponDismissTask from closing the screen once the image is
	 * set.
	 */
	@Override
	public void a(String arg0, View arg1, Bitmap bitmap) {
		fragment.rewardImage.setImageBitmap(bitmap);
		fragment.loadingBar.setVisibility(View.GONE);
		fragment.clicked = true;
	}

	@Override
	public void a(String arg0, View arg1, b_2 arg2) {
	}

	@Override
	public void b(String arg0, View arg1) {
	}

}
