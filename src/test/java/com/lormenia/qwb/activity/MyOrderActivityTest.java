/*
 * Tests of the order screens: the My Orders menu, the seat-order list with cancel, a paid bill,
 * and a reservation listed among the orders. openSeatOrders logs in user 1, adds orders 801 and
 * 802 in state 1, and opens MyOrderActivity with the NETBAR_SEAT_ORDER flag. It then polls
 * SeatOrderFragment's child fragments until MySeatFragment's list holds at least two items. Tests
 * that need more orders add them to the Store before calling it.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.fragment.MySeatFragment;
import com.lormenia.qwb.fragment.SeatOrderFragment;
import com.lormenia.qwb.fragment.SeatPayFragment;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qwbserver.Store;

/** My seat orders (MyOrderActivity, SeatOrderFragment, MySeatFragment with ac=myOrder). */
public class MyOrderActivityTest extends ServerTestBase {

	private MySeatFragment openSeatOrders() throws Exception {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, 1);
		// Two identical bookings, ids 801 and 802, both in state 1.
		for (int id = 801; id <= 802; id++) {
			JsonObject o = new JsonObject();
			o.addProperty("id", id);
			o.addProperty("uid", 1);
			o.addProperty("c_uid", "1");
			o.addProperty("name", "极速网咖");
			o.addProperty("date", "2026-12-15");
			o.addProperty("time", "20:00");
			o.addProperty("seat", "2");
			o.addProperty("state", 1);
			Store.list("orders").add(o);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
		intent.putExtra("flag", OrderFlag.NETBAR_SEAT_ORDER);
		MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
		SeatOrderFragment seatOrders = (SeatOrderFragment) activity.getSupportFragmentManager().findFragmentByTag(SeatOrderFragment.pageTag);
		// A one-element array, because the lambda cannot assign a local variable.
		MySeatFragment[] seats = new MySeatFragment[1];
		waitFor(() -> {
			Fragment f = seatOrders.getChildFragmentManager().findFragmentByTag(MySeatFragment.pageTag);
			seats[0] = (MySeatFragment) f;
			// The count may include header and footer views, hence at least 2 here and the exact
			// subtraction in mySeatOrdersAreListed.
			return f != null && f.getView() != null
					&& ((android.widget.ListView) f.getView().findViewById(com.lormenia.qwb.R.id.lv_action)).getAdapter().getCount() >= 2;
		});
		return seats[0];
	}

	private static android.widget.ListView list(MySeatFragment seats) {
		return (android.widget.ListView) seats.getView().findViewById(com.lormenia.qwb.R.id.lv_action);
	}

	@Test
	public void myOrdersShowsItsTitleAndRowsThatOpenTheirLists() throws Exception {
		MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class,
				new Intent().putExtra("flag", OrderFlag.MY_ORDER)).setup().get();
		assertEquals(activity.getString(R.string.my_order), ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());
		for (int row : new int[] {R.id.rl_battle_god_order, R.id.rl_netbar_seat_order, R.id.rl_netbar_recharge}) {
			assertTrue(((TextView) ((android.view.ViewGroup) activity.findViewById(row)).getChildAt(0)).getText().length() > 0);
		}
		activity.findViewById(R.id.rl_battle_god_order).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame) instanceof com.lormenia.qwb.fragment.BattleGodOrderFragment);
	}

	@Test
	public void mySeatOrdersAreListed() throws Exception {
		android.widget.ListView list = list(openSeatOrders());
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void aBookedOrderIsCancelledFromItsRow() throws Exception {
		android.widget.ListView list = list(openSeatOrders());
		// The first data row belongs to order 802, so the higher id is listed first. Tapping its
		// state control cancels it, which the server records as state 4.
		android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(com.lormenia.qwb.R.id.state).performClick();
		waitFor(() -> Store.find("orders", "id", 802).get("state").getAsInt() == 4);
		assertEquals(4, Store.find("orders", "id", 802).get("state").getAsInt());
	}

	@Test
	public void aPaidBillOpensAsPaid() throws Exception {
		// Gson's lenient parser accepts the unquoted keys and single quotes. The order is added
		// before openSeatOrders, so it is in the Store when the lists load.
		Store.list("orders").add(JsonParser.parseString("{id:803,uid:1,bid:1,name:'极速网咖',order_num:'QWB803',date:'2026-12-14',"
				+ "time:'19:30',seat:'1',state:3,status:3,product:'座位预订',payMethod:'微信支付',payable:'30',subsidy:'0',netPay:'30',consumption:'0',"
				+ "refund:'0',is_comment:'1',pay_status:'1'}"));
		// MySeatFragment's parent is SeatOrderFragment, whose rb_netbar tab shows the payments
		// list tagged "payment".
		Fragment seatOrders = openSeatOrders().getParentFragment();
		seatOrders.getView().findViewById(R.id.rb_netbar).performClick();
		SeatPayFragment[] pay = new SeatPayFragment[1];
		waitFor(() -> (pay[0] = (SeatPayFragment) seatOrders.getChildFragmentManager().findFragmentByTag("payment")) != null
				&& ((ListView) pay[0].getView().findViewById(R.id.mListView)).getAdapter().getCount() > 0);
		// onItemClick is called directly, with no views, for the first payment; the intent it
		// starts is then used to build RechargeDetailActivity.
		pay[0].onItemClick(null, null, 0, 0);
		Intent open = shadowOf(seatOrders.getActivity()).getNextStartedActivity();
		RechargeDetailActivity detail = Robolectric.buildActivity(RechargeDetailActivity.class, open).setup().get();
		waitFor(() -> detail.titleView.getText().length() > 0);
		// The stored pay_status of '1' makes the detail screen's title pay_success.
		assertEquals(detail.getString(R.string.pay_success), detail.titleView.getText().toString());
	}

	@Test
	public void aBookedSeatShowsItsDateOnce() throws Exception {
		// User 1 books a seat at bar 1, and the reservation is stored as an order before
		// openSeatOrders adds 801 and 802.
		AccountScreensTest.loggedIn(1);
		ReserveActivity reserve = Robolectric.buildActivity(ReserveActivity.class, new Intent().putExtra("bid", 1)).setup().get();
		reserve.findViewById(R.id.reserve).performClick();
		waitFor(reserve::isFinishing);
		ListView list = list(openSeatOrders());
		// The reservation is the third data row, after 802 and 801.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
		// The row shows the date once, followed by one space and the time.
		assertEquals(reserve.reserveDate + " " + reserve.reserveTime,
				((TextView) row.findViewById(R.id.tv_time)).getText().toString());
	}
}
