/*
 * Seeds one recharge record for user 1 and opens the recharge list. It waits for the adapter to
 * hold that single row, then fires the row click through the activity's a handler. It checks that
 * RechargeDetailActivity is started with the record under the "recharge" extra. Launching the
 * detail screen from that same intent must end with the pay_success title for this record.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.Recharge;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.Store;

/** My recharge records (recharge_list) and a receipt (recharge_detail). */
public class RechargeListActivityTest extends ServerTestBase {

	@Test
	public void aRecordOpensItsReceipt() throws Exception {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, 1);
		JsonObject c = new JsonObject();
		c.addProperty("id", 9);
		c.addProperty("uid", 1);
		c.addProperty("c_uid", "1");
		c.addProperty("cybercafe_name", "极速网咖");
		c.addProperty("prepaidNum", "CZ9");
		c.addProperty("time", "2026-12-15 10:00:00");
		c.addProperty("product", "上网费");
		c.addProperty("payType", "支付宝");
		c.addProperty("amount", 50.0);
		c.addProperty("coupon_value", 0.0);
		c.addProperty("netPay", 50.0);
		// Status 2 is the value this test pairs with the pay_success title on the receipt.
		c.addProperty("status", 2);
		c.addProperty("type", "recharge");
		c.addProperty("is_comment", "0");
		Store.list("recharges").add(c);

		RechargeListActivity list = Robolectric.buildActivity(RechargeListActivity.class).setup().get();
		waitFor(() -> list.rechargeAdapter.getCount() == 1);
		// The click handler is called directly with position 0 and a null view, so the handler
		// must work from the position alone.
		list.a(list.listView, null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(RechargeDetailActivity.class.getName(), open.getComponent().getClassName());

		RechargeDetailActivity detail = Robolectric.buildActivity(RechargeDetailActivity.class, open).setup().get();
		waitFor(() -> detail.getString(R.string.pay_success).equals(detail.titleView.getText().toString()));
		assertEquals(detail.getString(R.string.pay_success), detail.titleView.getText().toString());
		Recharge shown = open.getParcelableExtra("recharge");
		// The Recharge in the intent carries id 9 from the seeded record, showing that the list
		// passed on the server's row.
		assertEquals(9, shown.id);
	}
}
