/*
 * Tests the payment result screen. open logs user 1 in on both sides and starts the activity with
 * an order id, a pay type and a result string whose resultStatus is the given code. For a paid
 * order the test seeds a recharge record, starts the PollingService that the activity asked for,
 * and waits for the title to change.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.service.PollingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qwbserver.Store;

/** The result page asks PollingService (pay_query) until the recharge is paid. */
public class AlipayResultActivityTest extends ServerTestBase {

	private static AlipayResultActivity open(String status) {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlipayResultActivity.class);
		intent.putExtra("orderID", "CZ9");
		intent.putExtra("payType", "3");
		// Only the code inside resultStatus={...} varies between the tests.
		intent.putExtra("cancle", "resultStatus={" + status + "};memo={};result={}");
		return Robolectric.buildActivity(AlipayResultActivity.class, intent).setup().get();
	}

	@Test
	public void aPaidRechargeShowsItsReceipt() throws Exception {
		JsonObject c = new JsonObject();
		c.addProperty("id", 9);
		c.addProperty("uid", 1);
		c.addProperty("c_uid", "1");
		c.addProperty("cybercafe_name", "极速网咖");
		// prepaidNum matches the orderID extra, so the server's pay query finds this record.
		c.addProperty("prepaidNum", "CZ9");
		c.addProperty("time", "2026-12-15 10:00:00");
		c.addProperty("product", "上网费");
		c.addProperty("payType", "支付宝");
		c.addProperty("amount", 50.0);
		c.addProperty("coupon_value", 0.0);
		c.addProperty("netPay", 50.0);
		c.addProperty("couponId", "");
		c.addProperty("status", 0);
		c.addProperty("pay_status", "1");
		Store.list("recharges").add(c);
		AlipayResultActivity activity = open("9000");

		Intent poll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Robolectric records started services but does not run them, so the service is built from
		// the recorded intent and started here.
		Robolectric.buildService(PollingService.class, poll).create().startCommand(0, 1);
		waitFor(() -> activity.getString(R.string.pay_success).equals(activity.titleText.getText().toString()));
		assertEquals(activity.getString(R.string.pay_success), activity.titleText.getText().toString());
		assertEquals("CZ9", activity.valueViews.get(0).getText().toString());
		// The server must move the record's status from 0 to 2 once the paid order is handled.
		assertEquals(2, c.get("status").getAsInt());
	}

	@Test
	public void aCancelledPaymentIsNotPolled() throws Exception {
		AlipayResultActivity activity = open("6001");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mPayResultCancle).getVisibility());
		// With status 6001 the cancel view shows and no service is started, so nothing polls.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
