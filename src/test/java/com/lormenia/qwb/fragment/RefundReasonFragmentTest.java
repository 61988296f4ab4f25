/*
 * Seeds mars order M3, placed by uid 2 with pa_uid "1" and status "3". It then signs in as uid 1
 * and hosts RefundReasonFragment for an order object that carries only order_sn. Sending a typed
 * reason and confirming the dialog must set the stored status to "4" and store the reason as
 * cancel_reason. Pressing confirm with no reason must not show the dialog at all.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.MarsOrder;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.Store;

/** The companion gives the money of an order under way back, with a reason. */
public class RefundReasonFragmentTest extends ServerTestBase {

	/**
	 * The stored JsonObject itself is kept, so the assertions read the fields that the server
	 * writes into it.
	 */
	private JsonObject order;
	private RefundReasonFragment fragment;

	/**
	 * JUnit runs this before each test, so both tests start with the order stored and the fragment
	 * hosted.
	 */
	@Before
	public void anOrderUnderWay() {
		order = new JsonObject();
		order.addProperty("uid", 2);
		order.addProperty("pa_uid", "1");
		order.addProperty("order_sn", "M3");
		order.addProperty("ostatus", 3);
		order.addProperty("status", "3");
		Store.list("marsOrders").add(order);
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, 1);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Only order_sn is parsed into the MarsOrder, so M3 is the only thing the fragment knows
		// about the order.
		fragment = RefundReasonFragment.newInstance(new Gson().fromJson("{\"order_sn\":\"M3\"}", MarsOrder.class));
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
	}

	@Test
	public void aReasonIsSentAndTheOrderIsRefunding() throws Exception {
		((EditText) fragment.getView().findViewById(R.id.et_reason)).setText("临时有事");
		fragment.getView().findViewById(R.id.btn_confirm).performClick();
		// The click only queues the dialog transaction, and running it creates confirmDialog
		// before onConfirm is called.
		fragment.getFragmentManager().executePendingTransactions();
		// onConfirm is called directly to answer the dialog without looking for its button.
		fragment.confirmDialog.onConfirm();
		// The poll reads the stored object, which changes only once the refund request has been
		// handled.
		waitFor(() -> "4".equals(order.get("status").getAsString()));
		assertEquals("4", order.get("status").getAsString());
		assertEquals("临时有事", order.get("cancel_reason").getAsString());
	}

	@Test
	public void withoutAReasonNothingIsAsked() {
		fragment.getView().findViewById(R.id.btn_confirm).performClick();
		fragment.getFragmentManager().executePendingTransactions();
		// A null lookup under the tag "dialog" means the empty reason stopped the flow before any
		// dialog was shown.
		assertNull(fragment.getFragmentManager().findFragmentByTag("dialog"));
	}
}
