package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.fragment.MySeatFragment;
import com.lormenia.qwb.fragment.SeatOrderFragment;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qwbserver.Store;

/** Job 34: my seat orders (MyOrderActivity, SeatOrderFragment, MySeatFragment with ac=myOrder). */
public class MyOrderActivityTest extends ServerTestBase {

	private MySeatFragment openSeatOrders() throws Exception {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, 1);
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
		MySeatFragment[] seats = new MySeatFragment[1];
		waitFor(() -> {
			Fragment f = seatOrders.getChildFragmentManager().findFragmentByTag(MySeatFragment.pageTag);
			seats[0] = (MySeatFragment) f;
			return f != null && f.getView() != null
					&& ((android.widget.ListView) f.getView().findViewById(com.lormenia.qwb.R.id.lv_action)).getAdapter().getCount() >= 2;
		});
		return seats[0];
	}

	private static android.widget.ListView list(MySeatFragment seats) {
		return (android.widget.ListView) seats.getView().findViewById(com.lormenia.qwb.R.id.lv_action);
	}

	@Test
	public void mySeatOrdersAreListed() throws Exception {
		android.widget.ListView list = list(openSeatOrders());
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void aBookedOrderIsCancelledFromItsRow() throws Exception {
		android.widget.ListView list = list(openSeatOrders());
		android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(com.lormenia.qwb.R.id.state).performClick();
		waitFor(() -> Store.find("orders", "id", 802).get("state").getAsInt() == 4);
		assertEquals(4, Store.find("orders", "id", 802).get("state").getAsInt());
	}
}
