/*
 * Tests of the booking form for a companion. The activity gets a DataEntity carrying the
 * companion's prices. One test fills the form through its dialogs, accepting the default time and
 * hours and choosing the order type, then checks the order the server stored. The other submits an
 * untouched form and expects only a toast. login installs user 2 and maps token-2 in
 * Store.sessions so the booking request is accepted.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.MarsHomePage;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/** Book a companion (start time, hours, online or offline price). */
public class MarsOrderEditActivityTest extends ServerTestBase {

	private static void login() {
		UserInfo user = new UserInfo();
		user.uid = 2;
		user.token = "token-2";
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, 2);
	}

	@Test
	public void aBookingIsSentWithTheChosenTimeHoursAndPrice() throws Exception {
		login();
		MarsHomePage.DataEntity data = new MarsHomePage.DataEntity();
		data.a_uid = "1";
		data.nickname = "小明";
		data.head_image_url = "/img/head1.png";
		data.sex = "1";
		data.age = "23";
		data.price = "30";
		data.price_online = "25";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarsOrderEditActivity.class);
		intent.putExtra("dataEntity", data);
		MarsOrderEditActivity activity = Robolectric.buildActivity(MarsOrderEditActivity.class, intent).setup().get();
		// Waits for the activity's resultCode field to reach 100 before the form is touched.
		waitFor(() -> activity.resultCode == 100);

		// rl_0 opens the start-time dialog; pressing mSubmit accepts the preset choice.
		activity.findViewById(R.id.rl_0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mSubmit).performClick();
		// rl_1 opens the hours dialog, and accepting its preset gives an olong of "1".
		activity.findViewById(R.id.rl_1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mSubmit).performClick();
		// The type dialog is a DialogFragment, so its pending transaction has to run before it can
		// be found by the "OrderTypeDialog" tag.
		activity.findViewById(R.id.rl_5).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		DialogFragment type = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OrderTypeDialog");
		((RadioGroup) type.getView().findViewById(R.id.radioGroup)).check(1);

		activity.submitButton.performClick();
		waitFor(() -> Store.list("marsOrders").size() == 1);
		JsonObject order = Store.list("marsOrders").get(0).getAsJsonObject();
		assertEquals(2, order.get("uid").getAsInt());
		assertEquals("1", order.get("pa_uid").getAsString());
		assertEquals("1", order.get("olong").getAsString());
		// "30" equals data.price, which confirms that radio id 1 chose that price.
		assertEquals("30", order.get("price").getAsString());
		waitFor(activity::isFinishing);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutATimeTheBookingIsRefused() throws Exception {
		login();
		MarsHomePage.DataEntity data = new MarsHomePage.DataEntity();
		data.a_uid = "1";
		data.head_image_url = "/img/head1.png";
		data.price = "30";
		data.price_online = "25";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarsOrderEditActivity.class);
		intent.putExtra("dataEntity", data);
		MarsOrderEditActivity activity = Robolectric.buildActivity(MarsOrderEditActivity.class, intent).setup().get();
		// Without a chosen start time, submit only shows order_success_note and sends nothing; the
		// zero count is read right away, without waiting.
		activity.submitButton.performClick();
		assertEquals(activity.getString(R.string.order_success_note), ShadowToast.getTextOfLatestToast());
		assertEquals(0, Store.list("marsOrders").size());
	}

}
