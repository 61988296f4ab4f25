/*
 * Seeds user 1 and deal 7 with a given stock in the test server's store, then opens the deal's
 * detail screen. Buying waits for an enabled button, then expects the booking fragment, one new
 * hot order, stock reduced by one, and the order number copied into the activity's hotSale. Once
 * that order is marked paid, its detail screen lists nine rows. A deal with no stock shows the
 * sold-out label on a disabled button.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.fragment.HotSaleOverBookingFragment;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qwbserver.Store;

/** A hot-sale deal's details (ac_hot/detail), then buying it (ac_hot/purchase) opens the booking page. */
public class HotSaleDetailActivityTest extends ServerTestBase {

	private static HotSaleDetailActivity open(int remain) {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, 1);
		JsonObject s = new JsonObject();
		// Every text field holds its own name as its value, so any field shown on screen can be
		// recognised, as with "type" below.
		for (String f : new String[] { "hot_name", "hot_price", "price", "sale_num", "type", "stat_time", "expire_time",
				"use_time", "suit_man", "suit_range", "rule", "hint", "cybercafe_name" }) {
			s.addProperty(f, f);
		}
		s.addProperty("id", 7);
		s.addProperty("remain", remain);
		Store.list("hotSales").add(s);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotSaleDetailActivity.class);
		intent.putExtra("id", "7");
		return Robolectric.buildActivity(HotSaleDetailActivity.class, intent).setup().get();
	}

	@Test
	public void buyingADealOpensTheBookingPage() throws Exception {
		HotSaleDetailActivity activity = open(2);
		Button buy = (Button) activity.findViewById(R.id.mSubmit);
		// Clicks only once the button is enabled, after the details have loaded.
		waitFor(buy::isEnabled);
		buy.performClick();

		waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame) instanceof HotSaleOverBookingFragment);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame) instanceof HotSaleOverBookingFragment);
		assertEquals(1, Store.list("hotOrders").size());
		// A stock of 2 minus the one purchase leaves 1.
		assertEquals(1, Store.find("hotSales", "id", 7).get("remain").getAsInt());
		assertEquals(Store.list("hotOrders").get(0).getAsJsonObject().get("hot_order").getAsString(), activity.hotSale.hot_order);

		// paid, the order's detail page shows its order time and kind
		Store.list("hotOrders").get(0).getAsJsonObject().addProperty("pay_status", "1");
		// The order number returned by the purchase opens the order detail screen for that same
		// store record.
		Intent intent = new Intent(activity, HotSaleOrderDetailActivity.class).putExtra("orderID", activity.hotSale.hot_order);
		android.view.ViewGroup rows = (android.view.ViewGroup) Robolectric.buildActivity(HotSaleOrderDetailActivity.class, intent).setup().get().findViewById(R.id.ll_data);
		// Rows fill in asynchronously, so the wait needs both all nine rows and text in row 4.
		waitFor(() -> rows.getChildCount() == 9 && ((TextView) rows.getChildAt(4).findViewById(R.id.money_value)).length() > 0);
		assertEquals("type", ((TextView) rows.getChildAt(4).findViewById(R.id.money_value)).getText().toString());
		// Row 0 begins with "20", a year, rather than a field name copied from the deal.
		assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.money_value)).getText().toString().startsWith("20"));
	}

	@Test
	public void aSoldOutDealCannotBeBought() throws Exception {
		HotSaleDetailActivity activity = open(0);
		Button buy = (Button) activity.findViewById(R.id.mSubmit);
		String soldOut = activity.getString(R.string.netbar_hot_sale_out_of_print);
		// Waits for the label itself, then checks that the button is also disabled.
		waitFor(() -> soldOut.contentEquals(buy.getText()));
		assertEquals(soldOut, buy.getText().toString());
		assertFalse(buy.isEnabled());
	}
}
