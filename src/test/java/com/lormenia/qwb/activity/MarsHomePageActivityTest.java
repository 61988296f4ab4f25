/*
 * Tests of a companion's home page: loading their profile and latest post, following them, the
 * failure page, and paying for an accepted order with Alipay. login(uid) installs a UserInfo and
 * maps its token in Store.sessions; other test classes reuse it. open launches the page for a
 * companion uid. PayTask has a hook that sets the result status for tests, and it is reset after
 * every test.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.support.v4.app.DialogFragment;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/** A companion's page, following them, and paying an accepted order from it. */
public class MarsHomePageActivityTest extends ServerTestBase {

	@After
	public void unpaid() {
		// This puts back "4000", the status the pay test relies on for its pay_fail toast, so the
		// "9000" that test sets later cannot carry over into the next test.
		PayTask.setResultStatusForTest("4000");
	}

	static void login(int uid) {
		UserInfo user = new UserInfo();
		user.uid = uid;
		// For example, uid 2 gives token "token-2" and username "13800000002"; a non-empty
		// username avoids the phone-binding redirect.
		user.token = "token-" + uid;
		user.username = "1380000000" + uid;
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, uid);
	}

	static MarsHomePageActivity open(String uid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarsHomePageActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("name", "小明");
		return Robolectric.buildActivity(MarsHomePageActivity.class, intent).setup().get();
	}

	@Test
	public void thePageShowsTheCompanionAndFollowingAddsThemToMyCollections() throws Exception {
		login(2);
		MarsHomePageActivity activity = open("1");
		waitFor(() -> activity.dataEntity != null);
		// The age "23" comes from the server's data for companion 1.
		assertEquals("23", ((TextView) activity.findViewById(R.id.tv_age)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mBottonR).getVisibility());

		activity.findViewById(R.id.iv_0).performClick();
		TextView follow = new TextView(activity);
		follow.setId(R.id.btn_create_fav);
		follow.setText(R.string.netbar_detail_follow);
		// onClick receives a TextView that carries btn_create_fav's id and the follow label, so
		// the follow branch runs without looking up the real button.
		activity.onClick(follow);
		waitFor(() -> "1".equals(activity.dataEntity.attention_status));
		JsonObject c = Store.list("collections").get(0).getAsJsonObject();
		assertEquals(2, c.get("uid").getAsInt());
		// Type 2 marks a followed companion; the net bar test expects type 1 for a followed bar.
		assertEquals(2, c.get("type").getAsInt());
		assertEquals("1", c.get("id").getAsString());
		assertEquals("1", activity.dataEntity.attention_status);

		// The reviews row opens MarsEvaluateDetailsActivity.
		activity.findViewById(R.id.rl_3).performClick();
		assertEquals(MarsEvaluateDetailsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLatestDynamicWithTextOnlyIsShown() throws Exception {
		login(2);
		JsonObject post = new JsonObject();
		post.addProperty("id", "501");
		post.addProperty("uid", 1);
		post.addProperty("words", "今晚上分");
		// Empty images and empty lng/lat make this a text-only latest post.
		post.add("images", new JsonArray());
		post.addProperty("lng", "");
		post.addProperty("lat", "");
		post.addProperty("ctime", "2026-12-15 10:00");
		Store.list("posts").add(post);
		MarsHomePageActivity activity = open("1");
		waitFor(() -> activity.dataEntity != null);
		assertEquals("今晚上分", ((TextView) activity.findViewById(R.id.rl_dynamic).findViewById(R.id.tv_msg)).getText().toString());
	}

	@Test
	public void anUnknownCompanionShowsTheFailurePage() throws Exception {
		login(2);
		// Companion "99" has no record on the server, so the page shows refreshFailure in place of
		// the profile.
		MarsHomePageActivity activity = open("99");
		TextView message = (TextView) activity.findViewById(R.id.ll_page).findViewById(R.id.tv_msg);
		waitFor(() -> activity.getString(R.string.refreshFailure).equals(message.getText().toString()));
		assertEquals(activity.getString(R.string.refreshFailure), message.getText().toString());
	}
	@Test
	public void anAcceptedOrderIsPaidWithAlipayOnTheCompanionPage() throws Exception {
		login(2);
		JsonObject order = new JsonObject();
		order.addProperty("uid", 2);
		order.addProperty("pa_uid", "1");
		order.addProperty("order_sn", "M1");
		order.addProperty("netPay", "30");
		order.addProperty("ctime", "2026-12-15 10:00");
		// An accepted order that is still unpaid makes the bottom button read mars_order_to_pay.
		order.addProperty("ostatus", 2);
		order.addProperty("status", "2");
		order.addProperty("pay_status", "0");
		Store.list("marsOrders").add(order);
		MarsHomePageActivity page = open("1");
		waitFor(() -> page.dataEntity != null);
		TextView pay = (TextView) page.findViewById(R.id.mCancle);
		assertEquals(page.getString(R.string.mars_order_to_pay), pay.getText().toString());

		pay.performClick();
		page.getSupportFragmentManager().executePendingTransactions();
		DialogFragment methods = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("PayMethodsDialog");
		((RadioGroup) methods.getView().findViewById(R.id.radioGroup)).check(1);
		waitFor(() -> page.getString(R.string.pay_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(page.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());

		// The second attempt succeeds ("9000"), and the stored order is marked paid so the page's
		// reload shows it as paid.
		PayTask.setResultStatusForTest("9000");
		order.addProperty("pay_status", "1");
		page.requestAlipay();
		// The button switches to mars_order_to_see once the paid order has been reloaded.
		waitFor(() -> page.getString(R.string.mars_order_to_see).equals(pay.getText().toString()));
		assertEquals(page.getString(R.string.mars_order_to_see), pay.getText().toString());
	}
}
