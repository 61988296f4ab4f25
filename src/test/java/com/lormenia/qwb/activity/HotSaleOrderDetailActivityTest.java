/*
 * Seeds user 1, deal 7 with a stock of 3, and a paid order H1 whose owner is a parameter, then
 * opens the order detail screen. For the owner, the button offers a refund. Confirming it in the
 * dialog sets pay_status to "3", returns the stock to 4, hides the button and sets result 100. For
 * another user's order, the error page shows and the button stays hidden.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.fragment.BaseMyDialog;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qwbserver.Store;

/** An order's detail (ac_hot/order_details) and its refund (ac_hot/refund). */
public class HotSaleOrderDetailActivityTest extends ServerTestBase {

	/**
	 * owner becomes the order's uid while the session always belongs to user 1, so any other value
	 * makes the order someone else's.
	 */
	private static HotSaleOrderDetailActivity open(int owner) {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, 1);
		JsonObject s = new JsonObject();
		for (String f : new String[] { "hot_name", "price", "stat_time", "expire_time", "hint", "cybercafe_name", "type" }) {
			s.addProperty(f, f);
		}
		s.addProperty("id", 7);
		s.addProperty("remain", 3);
		Store.list("hotSales").add(s);
		JsonObject order = new JsonObject();
		order.addProperty("hot_order", "H1");
		order.addProperty("uid", owner);
		order.addProperty("id", "7");
		order.addProperty("pay_status", "1");
		order.addProperty("code", "8866");
		order.addProperty("order_time", "2026-12-01 20:00");
		order.addProperty("wx_order", "");
		Store.list("hotOrders").add(order);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotSaleOrderDetailActivity.class);
		intent.putExtra("orderID", "H1");
		return Robolectric.buildActivity(HotSaleOrderDetailActivity.class, intent).setup().get();
	}

	@Test
	public void anUnusedOrderIsRefunded() throws Exception {
		HotSaleOrderDetailActivity activity = open(1);
		Button submit = (Button) activity.findViewById(R.id.mSubmit);
		waitFor(() -> submit.getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.application_for_drawback), submit.getText().toString());

		submit.performClick();
		// The refund dialog is a fragment added asynchronously, so it is found by its tag once it
		// appears.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("showHotSaleRefundDialog") != null);
		BaseMyDialog dialog = (BaseMyDialog) activity.getSupportFragmentManager().findFragmentByTag("showHotSaleRefundDialog");
		// Finds and clicks the button labelled with the platform's OK text inside the dialog
		// window; the assertion fails if no such button exists.
		assertTrue(clickButton(dialog.getDialog().getWindow().getDecorView(), activity.getString(android.R.string.ok)));

		waitFor(() -> submit.getVisibility() == View.GONE);
		assertEquals("3", Store.find("hotOrders", "hot_order", "H1").get("pay_status").getAsString());
		// The refund puts one unit back, so 3 becomes 4.
		assertEquals(4, Store.find("hotSales", "id", 7).get("remain").getAsInt());
		assertEquals(100, shadowOf(activity).getResultCode());
	}

	@Test
	public void anotherUsersOrderShowsTheErrorPage() throws Exception {
		HotSaleOrderDetailActivity activity = open(2);
		View errorPage = activity.findViewById(R.id.ll_page);
		waitFor(() -> errorPage.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, errorPage.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.mSubmit).getVisibility());
	}

	/**
	 * Searches the view tree depth-first for a Button whose text equals text and clicks the first
	 * match. Returns performClick's result, or false when no button matches.
	 */
	private static boolean clickButton(View v, String text) {
		if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickButton(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
