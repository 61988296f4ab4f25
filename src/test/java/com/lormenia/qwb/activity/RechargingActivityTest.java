/*
 * Tests recharging a bar's card. open logs user 1 in, launches RechargingActivity for bar 1, and
 * waits until the progress bar is no longer visible. The main case submits the prefilled amount,
 * confirms the dialog and follows the flow to AlipayResultActivity. It then checks the stored
 * recharge's prepaidNum, net payment and serial. The refusal case types an amount under the
 * minimum and expects only a toast.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/** Recharge a net bar's card by Alipay with the best coupon (coupon_enabled_list, alipay_recharge). */
public class RechargingActivityTest extends ServerTestBase {

	private static RechargingActivity open() throws Exception {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargingActivity.class);
		intent.putExtra("netbar_id", 1);
		intent.putExtra("netbar_name", "极速网咖");
		RechargingActivity activity = Robolectric.buildActivity(RechargingActivity.class, intent).setup().get();
		// Waiting for the progress bar to leave VISIBLE keeps the tests from submitting while the
		// screen is still loading.
		waitFor(() -> activity.progressBar.getVisibility() != android.view.View.VISIBLE);
		return activity;
	}

	@Test
	public void anUnpaidAlipayRechargeEndsOnTheResultPage() throws Exception {
		RechargingActivity activity = open();
		activity.findViewById(R.id.mSubmit).performClick();
		// The confirmation is shown through the fragment manager, so pending transactions must run
		// before the latest AlertDialog can be found.
		activity.getSupportFragmentManager().executePendingTransactions();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlipayResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("3", result.getStringExtra("payType"));
		// For this unpaid run the cancle extra must contain "4000".
		assertTrue(result.getStringExtra("cancle").contains("4000"));
		JsonObject recharge = Store.list("recharges").get(0).getAsJsonObject();
		// The orderID given to the result page must equal the prepaidNum the server stored, so the
		// app and the server refer to one record.
		assertEquals(result.getStringExtra("orderID"), recharge.get("prepaidNum").getAsString());
		// netPay is 95.0 after the best coupon is applied to the prefilled amount, compared with a
		// tolerance of 0.001 for floating point.
		assertEquals(95.0, recharge.get("netPay").getAsDouble(), 0.001);
		assertEquals("C0001", recharge.get("serial").getAsString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lessThanTenYuanIsRefused() throws Exception {
		RechargingActivity activity = open();
		((EditText) activity.findViewById(R.id.mInputMoney)).setText("5");
		activity.findViewById(R.id.mSubmit).performClick();

		// Five is below the recharge_money_min limit. The toast appears without any wait, and no
		// recharge record is created.
		assertEquals(activity.getString(R.string.recharge_money_min), ShadowToast.getTextOfLatestToast());
		assertEquals(0, Store.list("recharges").size());
	}
}
