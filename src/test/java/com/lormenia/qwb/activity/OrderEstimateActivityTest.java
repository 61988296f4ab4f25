/*
 * Exercises rating a companion order. rate seeds user 2 with a session and a marsOrders record
 * "M9" whose ostatus the caller chooses. It then launches OrderEstimateActivity with a MarsOrder
 * parsed from JSON that holds only order_sn. score sets the three rating bars to 4, 5 and 3. A
 * finished order (ostatus 5) yields one stored evaluation, while ostatus 3 is refused with a toast
 * and nothing is stored.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.MarsOrder;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/** Rate a finished companion order with scores and tags. */
public class OrderEstimateActivityTest extends ServerTestBase {

	private static OrderEstimateActivity rate(int ostatus) {
		UserInfo user = new UserInfo();
		user.uid = 2;
		user.token = "token-2";
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, 2);
		JsonObject o = new JsonObject();
		o.addProperty("uid", 2);
		// pa_uid "1" is the companion being rated; the stored evaluation's mars_id is expected to
		// equal it.
		o.addProperty("pa_uid", "1");
		o.addProperty("order_sn", "M9");
		o.addProperty("ostatus", ostatus);
		o.addProperty("isEvaluate", "0");
		Store.list("marsOrders").add(o);
		// Only order_sn is set on the order passed in the intent, so the screen and the server
		// must identify the order by "M9" alone.
		MarsOrder order = new Gson().fromJson("{\"order_sn\":\"M9\"}", MarsOrder.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderEstimateActivity.class);
		intent.putExtra("flag", order);
		return Robolectric.buildActivity(OrderEstimateActivity.class, intent).setup().get();
	}

	private static void score(OrderEstimateActivity activity) {
		((RatingBar) activity.findViewById(R.id.rb_1)).setRating(4);
		((RatingBar) activity.findViewById(R.id.rb_2)).setRating(5);
		((RatingBar) activity.findViewById(R.id.rb_3)).setRating(3);
	}

	@Test
	public void aFinishedOrderIsRatedWithScoresAndATag() throws Exception {
		OrderEstimateActivity activity = rate(5);
		ViewGroup tags = (ViewGroup) activity.findViewById(R.id.fl_tag);
		// The tags are not present right after setup; all five tag views must exist before one can
		// be clicked.
		waitFor(() -> tags.getChildCount() == 5);
		score(activity);
		// Child 1 is the second tag, and its text "准时" is what must end up as comment_content.
		tags.getChildAt(1).findViewById(R.id.cb_tag).performClick();
		activity.findViewById(R.id.btn_commit).performClick();
		waitFor(activity::isFinishing);
		assertTrue(activity.isFinishing());
		JsonObject e = Store.list("evaluations").get(0).getAsJsonObject();
		assertEquals("1", e.get("mars_id").getAsString());
		assertEquals("准时", e.get("comment_content").getAsString());
		// The stored score "4.0" matches rb_1's rating of 4, not the 5 or 3 set on the other two
		// bars.
		assertEquals("4.0", e.get("score").getAsString());
	}

	@Test
	public void anOrderNotFinishedCannotBeRated() throws Exception {
		// Any ostatus other than 5 is expected to be refused; 3 is the example used here.
		OrderEstimateActivity activity = rate(3);
		score(activity);
		activity.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> "订单不能评价".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("订单不能评价", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The refusal must come before anything is written, so the evaluations list stays empty.
		assertEquals(0, Store.list("evaluations").size());
	}
}
