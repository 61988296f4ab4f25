/*
 * Stores order 700 for uid 1 with payable 30, subsidy 5, netPay 25, and consumption and refund
 * both "0". It then shows PayDistrictFragment as a dialog with that id and waits for its details.
 * The net pay row must show 25 formatted through the pay_dialog_sign string, and the
 * mPayDistrictFragmentTv text must be visible.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.Store;

/** A seat order's bill from payment/info. */
public class PayDistrictFragmentTest extends ServerTestBase {

	@Test
	public void theBillOfAPaidOrderIsShown() throws Exception {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		// Without this session the bill request would not be tied to uid 1, who owns the order.
		Store.sessions.put(user.token, 1);
		JsonObject o = new JsonObject();
		// The id is the number 700, matching the int argument the dialog receives below.
		o.addProperty("id", 700);
		o.addProperty("uid", 1);
		o.addProperty("bid", 1);
		o.addProperty("name", "极速网咖");
		o.addProperty("order_num", "QWB700");
		o.addProperty("product", "座位预订");
		o.addProperty("date", "2026-12-15");
		o.addProperty("time", "20:00");
		o.addProperty("payMethod", "微信支付");
		o.addProperty("payable", "30");
		o.addProperty("subsidy", "5");
		// The stored net pay is payable minus subsidy (30 - 5 = 25), and this stored 25 is the
		// value the dialog must show.
		o.addProperty("netPay", "25");
		o.addProperty("consumption", "0");
		o.addProperty("refund", "0");
		Store.list("orders").add(o);

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PayDistrictFragment fragment = PayDistrictFragment.newInstance();
		Bundle args = new Bundle();
		args.putInt("id", 700);
		fragment.setArguments(args);
		fragment.show(host.getSupportFragmentManager(), "dialog");
		// show() only queues the transaction, so running it here creates the dialog and its window
		// before the lookups below.
		host.getSupportFragmentManager().executePendingTransactions();
		waitFor(() -> fragment.details != null);

		View view = fragment.getDialog().getWindow().getDecorView();
		// money_value is looked up inside the mPayDistrictFragmentRl4 row, so the value read is
		// that row's copy.
		TextView netPay = (TextView) view.findViewById(R.id.mPayDistrictFragmentRl4).findViewById(R.id.money_value);
		// The expected text is built from the same string resource, so the check does not depend
		// on the resource's wording.
		assertEquals(host.getString(R.string.pay_dialog_sign, "25"), netPay.getText().toString());
		TextView noRefund = (TextView) view.findViewById(R.id.mPayDistrictFragmentTv);
		assertEquals(View.VISIBLE, noRefund.getVisibility());
	}
}
