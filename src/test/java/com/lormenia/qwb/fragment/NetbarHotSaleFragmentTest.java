/*
 * Seeds one hot-sale item with id 7 and two orders for uid 1 that differ only in hot_order and
 * pay_status, then hosts NetbarHotSaleFragment in a bare activity. The first page of its view
 * pager must list only the order whose pay_status is "1". Tapping that row must start
 * HotSaleOrderDetailActivity with the order number as the orderID extra. The page fragment is
 * reached through the pager adapter's getItem(0), and its orders field is polled until the request
 * has answered.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.HotSaleOrderDetailActivity;
import com.lormenia.qwb.adapter.HotSaleOrderViewPageAdapter;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.Store;

/** My unused hot-sale orders (hot/not_use) are listed; tapping one opens its detail page. */
public class NetbarHotSaleFragmentTest extends ServerTestBase {

	@Test
	public void anUnusedOrderIsListedAndOpens() throws Exception {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		// The session uses the same token as the user info set above, so the order request is tied
		// to uid 1.
		Store.sessions.put(user.token, 1);
		JsonObject s = new JsonObject();
		s.addProperty("id", 7);
		s.addProperty("hot_name", "通宵套餐");
		s.addProperty("remain", 3);
		Store.list("hotSales").add(s);
		// Each pair holds a hot_order and a pay_status. H1 carries "1" and H2 carries "2", so it
		// is pay_status that keeps H2 off the first page.
		for (String[] o : new String[][] { { "H1", "1" }, { "H2", "2" } }) {
			JsonObject order = new JsonObject();
			order.addProperty("hot_order", o[0]);
			order.addProperty("uid", 1);
			// The order's id is the string "7", while the seeded hot-sale item stores the number
			// 7.
			order.addProperty("id", "7");
			order.addProperty("pay_status", o[1]);
			Store.list("hotOrders").add(order);
		}

		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		NetbarHotSaleFragment fragment = new NetbarHotSaleFragment();
		// commitNow runs the transaction at once, so getView() on the next line already returns
		// the inflated view.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.view_pager);
		HotSaleOrderStateFragment unused = (HotSaleOrderStateFragment) ((HotSaleOrderViewPageAdapter) pager.getAdapter()).getItem(0);
		// orders stays null until the list request has answered.
		waitFor(() -> unused.orders != null);
		assertEquals(1, unused.orders.size());
		assertEquals("H1", unused.orders.get(0).hot_order);

		unused.a(unused.listView, null, 0, 0);
		// getNextStartedActivity removes the intent from Robolectric's queue, so it is read only
		// once.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HotSaleOrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("H1", next.getStringExtra("orderID"));
	}
}
