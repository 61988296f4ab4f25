/*
 * Logs in user 1, opens the coupon picker for category 1 with a spend amount, waits until the
 * single coupon is listed, then selects it through the activity's item-click handler a. At a spend
 * of 50 the coupon comes back with result code 100 and serial C0001. At a spend of 10 the pick is
 * refused and the screen stays open.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.Coupon;
import com.lormenia.qwb.model.UserInfo;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qwbserver.Store;

/** Pick a recharge coupon from coupon_enabled_list type=1. */
public class CouponSelectActivityTest extends ServerTestBase {

	private static void login() {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, 1);
	}

	private static CouponSelectActivity open(float spend) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponSelectActivity.class);
		intent.putExtra("category", 1);
		intent.putExtra("money_consumption", spend);
		return Robolectric.buildActivity(CouponSelectActivity.class, intent).setup().get();
	}

	@Test
	public void aCouponWithinTheSpendIsHandedBack() throws Exception {
		login();
		CouponSelectActivity activity = open(50f);
		waitFor(() -> activity.couponAdapter.getCount() == 1);
		assertEquals(1, activity.couponAdapter.getItem(0).id);

		// Calls the list's item-click handler directly for position 0, passing no item view.
		activity.a(activity.listView, null, 0, 0);
		waitFor(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals(100, shadowOf(activity).getResultCode());
		Coupon chosen = shadowOf(activity).getResultIntent().getParcelableExtra("recharge");
		assertEquals("C0001", chosen.serial);
	}

	@Test
	public void aCouponAboveTheSpendCannotBePicked() throws Exception {
		login();
		CouponSelectActivity activity = open(10f);
		waitFor(() -> activity.couponAdapter.getCount() == 1);

		activity.a(activity.listView, null, 0, 0);
		// Advances the main looper by a second so that any delayed finish would already have run
		// before the check that none happened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(activity.isFinishing());
	}
}
