/*
 * Seeds user 1 and a hot order H1 with pay_status 2 in the test server's store, then opens the
 * review screen for bar 2 with the hot-sale flag. A rating of 4 with text sends the review. The
 * activity then finishes with result code 6, H1 gets is_comment "1", and bar 2's comment list
 * gains the text with order_type "3". With no text, a toast appears and nothing is stored.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.constant.EstimateFlag;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/** Reviewing a used hot-sale order (comment/add, order_type 3). */
public class HotSaleEstimateActivityTest extends ServerTestBase {

	/**
	 * Bar 2 is not seeded here; both tests read its comment array, so it must already exist in the
	 * store.
	 */
	private static HotSaleEstimateActivity open() {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, 1);
		JsonObject order = new JsonObject();
		order.addProperty("hot_order", "H1");
		order.addProperty("uid", 1);
		order.addProperty("id", "7");
		order.addProperty("pay_status", "2");
		Store.list("hotOrders").add(order);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotSaleEstimateActivity.class);
		intent.putExtra("netbar_id", "2");
		// The flag selects the hot-sale order kind, and the stored comment records it as
		// order_type "3".
		intent.putExtra("flag", EstimateFlag.HOTESALE_ORDER);
		intent.putExtra("orderID", "H1");
		return Robolectric.buildActivity(HotSaleEstimateActivity.class, intent).setup().get();
	}

	@Test
	public void aReviewIsSentAndTheOrderMarked() throws Exception {
		HotSaleEstimateActivity activity = open();
		((RatingBar) activity.findViewById(R.id.rb_1)).setRating(4);
		((EditText) activity.findViewById(R.id.et_content)).setText("环境不错");
		activity.findViewById(R.id.btn_accept_send_message).performClick();

		waitFor(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals(6, shadowOf(activity).getResultCode());
		assertEquals("1", Store.find("hotOrders", "hot_order", "H1").get("is_comment").getAsString());
		JsonObject comment = Store.find("bars", "id", 2).getAsJsonArray("comment").get(0).getAsJsonObject();
		assertEquals("环境不错", comment.get("comment_content").getAsString());
		assertEquals("3", comment.get("order_type").getAsString());
	}

	@Test
	public void anEmptyReviewIsNotSent() throws Exception {
		HotSaleEstimateActivity activity = open();
		activity.findViewById(R.id.btn_accept_send_message).performClick();
		assertEquals(activity.getString(R.string.netbar_estimate_please_fill_in_content), ShadowToast.getTextOfLatestToast());
		// The click is rejected on the client, so bar 2's comment array is still empty
		// immediately, with no wait needed.
		assertEquals(0, Store.find("bars", "id", 2).getAsJsonArray("comment").size());
		assertTrue(!activity.isFinishing());
	}
}
