/*
 * Shows RewardCouponFragment as a dialog with coupon_id 7 and a flag, taps its reward image, and
 * inspects the next started intent. The share_coupon flag goes to WalletActivity with type 4. With
 * no user set, register_coupon goes to LoginAndRegisterActivity with pager_type
 * binding_send_coupon. Once a user with a username is set, register_coupon goes to WalletActivity
 * instead.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.LoginAndRegisterActivity;
import com.lormenia.qwb.activity.WalletActivity;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The reward coupon dialog leads to my coupons (the wallet's coupon list), or to login first. */
public class RewardCouponFragmentTest extends ServerTestBase {

	/**
	 * Every call builds a new host, so intents from different calls never mix.
	 * executePendingTransactions is needed because show() only queues the dialog.
	 */
	private Intent tapReward(String flag) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		RewardCouponFragment fragment = RewardCouponFragment.newInstance();
		Bundle args = new Bundle();
		args.putInt("coupon_id", 7);
		args.putString("flag", flag);
		fragment.setArguments(args);
		fragment.show(host.getSupportFragmentManager(), "reward");
		host.getSupportFragmentManager().executePendingTransactions();
		fragment.getDialog().findViewById(R.id.iv_reward).performClick();
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void shareCouponOpensMyCoupons() {
		Intent next = tapReward("share_coupon");
		assertEquals(WalletActivity.class.getName(), next.getComponent().getClassName());
		// The default of -1 makes a missing extra fail the check instead of matching.
		assertEquals(4, next.getIntExtra("type", -1));
	}

	@Test
	public void registerCouponWhenLoggedOutOpensLogin() {
		Intent next = tapReward("register_coupon");
		assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("binding_send_coupon", next.getStringExtra("pager_type"));
	}

	@Test
	public void registerCouponWhenLoggedInOpensMyCoupons() {
		// Only username is set here, with no uid, token or session, and that is enough to take the
		// wallet path.
		UserInfo user = new UserInfo();
		user.username = "13800000001";
		QwbApp.getInstance().setUserInfo(user);
		Intent next = tapReward("register_coupon");
		assertEquals(WalletActivity.class.getName(), next.getComponent().getClassName());
	}
}
