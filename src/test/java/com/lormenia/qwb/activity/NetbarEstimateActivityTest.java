/*
 * Drives the net-bar review screen against the server state held in Store. It seeds a logged-in
 * user 1 and an order whose is_comment is "0", then launches the activity with the order number,
 * bar id and the seat-order flag. It enters a rating and text and sends them. The checks cover
 * both sides: the activity finishes with result code 6, the stored order's is_comment becomes "1",
 * and the text becomes the first comment of bar 1.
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
import com.lormenia.qwb.constant.OrderType;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qwbserver.Store;

/** Reviewing a net bar after a seat booking (comment/add, order_type 1). */
public class NetbarEstimateActivityTest extends ServerTestBase {

	@Test
	public void aReviewOfTheBarIsSent() throws Exception {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		// The session entry keyed by the same token is what the server side checks; setting
		// UserInfo alone only covers the app side.
		Store.sessions.put(user.token, 1);
		JsonObject order = new JsonObject();
		order.addProperty("id", 5);
		order.addProperty("uid", 1);
		order.addProperty("order_num", "QWB5");
		order.addProperty("c_uid", "1");
		order.addProperty("is_comment", "0");
		Store.list("orders").add(order);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetbarEstimateActivity.class);
		// The extra carries the order_num value "QWB5", while the assertion later reads the order
		// back by its numeric id 5, so both must belong to the same seeded record.
		intent.putExtra("orderID", "QWB5");
		intent.putExtra("netbar_id", "1");
		intent.putExtra("flag", OrderType.SEAT_ORDER);
		NetbarEstimateActivity activity = Robolectric.buildActivity(NetbarEstimateActivity.class, intent).setup().get();

		((RatingBar) activity.findViewById(R.id.rb_1)).setRating(5);
		((EditText) activity.findViewById(R.id.et_content)).setText("机器很新");
		activity.findViewById(R.id.btn_accept_send_message).performClick();

		// The send does not complete on the click itself, so the test waits for the activity to
		// begin finishing before checking the stored results.
		waitFor(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals(6, shadowOf(activity).getResultCode());
		assertEquals("1", Store.find("orders", "id", 5).get("is_comment").getAsString());
		assertEquals("机器很新", Store.find("bars", "id", 1).getAsJsonArray("comment").get(0).getAsJsonObject()
				.get("comment_content").getAsString());
	}
}
