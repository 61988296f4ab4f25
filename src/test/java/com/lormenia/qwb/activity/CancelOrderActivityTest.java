/*
 * Seeds a logged-in user and a confirmed order (state 2) in the test server's store, opens the
 * cancel screen for that order, then checks both the server-side record and the result handed back
 * to the caller. One test picks a reason and expects state 4 with that reason stored. The other
 * submits no reason and expects a toast and an order left unchanged.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.Order;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/** Cancel a confirmed seat order with a reason (ac=cancelOrder). */
public class CancelOrderActivityTest extends ServerTestBase {

	/**
	 * Builds both sides of the same order, matched by id 500: the server's JSON record owned by
	 * uid 1, and the client-side Order that is parcelled into the intent.
	 */
	private static Order confirmedOrder() {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		// Registering the token as user 1's session lets the server accept the activity's
		// requests.
		Store.sessions.put(user.token, 1);
		JsonObject o = new JsonObject();
		o.addProperty("id", 500);
		o.addProperty("uid", 1);
		o.addProperty("state", 2);
		o.addProperty("status", 2);
		Store.list("orders").add(o);
		Order order = new Order();
		order.id = 500;
		order.state = 2;
		return order;
	}

	private static CancelOrderActivity open(Order order) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelOrderActivity.class);
		intent.putExtra("order", order);
		return Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
	}

	@Test
	public void theOrderIsCancelledWithTheChosenReason() throws Exception {
		CancelOrderActivity activity = open(confirmedOrder());
		((RadioGroup) activity.findViewById(R.id.radioGroup)).check(R.id.option_one);
		activity.submitButton.performClick();

		// The activity finishes only after the cancel reply is handled, so the checks wait for
		// that.
		waitFor(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals(100, shadowOf(activity).getResultCode());
		assertEquals(500, shadowOf(activity).getResultIntent().getIntExtra("order", 0));
		JsonObject stored = Store.find("orders", "id", 500);
		assertEquals(4, stored.get("state").getAsInt());
		assertEquals(activity.getString(R.string.label_option_one), stored.get("reason").getAsString());
	}

	@Test
	public void withoutAReasonNothingIsSent() throws Exception {
		CancelOrderActivity activity = open(confirmedOrder());
		activity.submitButton.performClick();

		assertEquals("请选择或输入取消原因", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Store.find("orders", "id", 500).get("state").getAsInt());
	}
}
