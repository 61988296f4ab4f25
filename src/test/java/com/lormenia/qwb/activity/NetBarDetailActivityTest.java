/*
 * Tests of a net bar's detail page. FindingFragmentTest.loginInZhengzhou installs user 1 with a
 * Zhengzhou location; tests that follow a bar or complain also map token-1 in Store.sessions so
 * the server accepts them. The first test reaches the page through MainActivity's bar list and
 * replays the intent that list started, while the others build the page directly for bar 2. Every
 * check on loaded data polls with waitFor, because the page loads asynchronously.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.fragment.FindingFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qwbserver.Store;

/** A net bar's page shows its prices, follows the bar for me and opens its hardware config. */
public class NetBarDetailActivityTest extends ServerTestBase {

	@Test
	public void openANetBarsPageAndFollowIt() throws Exception {
		FindingFragmentTest.loginInZhengzhou();
		Store.sessions.put("token-1", 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView home = (ListView) main.fragments.get(0).getView().findViewById(R.id.mListView);
		// row 0 is the banner header; row 2 is the second bar listed
		waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() == 3);
		// Position 2 is the second bar, so the started intent carries mNetbarID 2.
		home.performItemClick(null, 2, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("mNetbarID", 0));
		NetBarDetailActivity activity = Robolectric.buildActivity(NetBarDetailActivity.class, intent).setup().get();
		TextView name = (TextView) activity.findViewById(R.id.tv_name);
		waitFor(() -> "星空电竞馆".equals(name.getText().toString()));

		assertEquals("星空电竞馆", name.getText().toString());
		LinearLayout prices = (LinearLayout) activity.findViewById(R.id.ll_data1);
		// The first price row uses the netbar_price_tmp template filled with "8元/小时".
		assertEquals(activity.getString(R.string.netbar_price_tmp, "8元/小时"),
				((TextView) prices.getChildAt(0).findViewById(R.id.tv_1)).getText().toString());

		TextView follow = (TextView) activity.findViewById(R.id.tv_heart);
		follow.performClick();
		// After a successful follow, the button reads netbar_detail_cancel_follow.
		waitFor(() -> activity.getString(R.string.netbar_detail_cancel_follow).equals(follow.getText().toString()));
		assertEquals(activity.getString(R.string.netbar_detail_cancel_follow), follow.getText().toString());
		JsonObject collected = Store.list("collections").get(0).getAsJsonObject();
		// Type 1 marks a followed bar; a followed companion is type 2.
		assertEquals(1, collected.get("type").getAsInt());
		assertEquals("2", collected.get("id").getAsString());

		// itemAction_2 opens ReusingFragmentActivity, which hosts the hardware config.
		activity.findViewById(R.id.itemAction_2).performClick();
		assertEquals(ReusingFragmentActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void complainAboutTheBarFromItsPage() throws Exception {
		FindingFragmentTest.loginInZhengzhou();
		Store.sessions.put("token-1", 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetBarDetailActivity.class).putExtra("mNetbarID", 2);
		NetBarDetailActivity activity = Robolectric.buildActivity(NetBarDetailActivity.class, intent).setup().get();
		activity.findViewById(R.id.btn_complain).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("complain");
		// Choosing the first complaint option sends it at once; the complaint is stored with the
		// bar's bid 2.
		dialog.getDialog().findViewById(R.id.option_one).performClick();
		waitFor(() -> Store.list("complaints").size() == 1);
		assertEquals(2, Store.list("complaints").get(0).getAsJsonObject().get("bid").getAsInt());
	}

	@Test
	public void aBarWithAMessageShowsNoNoMessageText() throws Exception {
		FindingFragmentTest.loginInZhengzhou();
		JsonObject m = new JsonObject();
		m.addProperty("nickname", "小红");
		m.addProperty("message", "有空位吗");
		// The message is appended to bar 2's stored "message" array before the page is built, so
		// the first load already includes it.
		Store.find("bars", "id", 2).getAsJsonArray("message").add(m);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetBarDetailActivity.class).putExtra("mNetbarID", 2);
		NetBarDetailActivity activity = Robolectric.buildActivity(NetBarDetailActivity.class, intent).setup().get();
		android.view.View panel = activity.findViewById(R.id.panel_4);
		waitFor(() -> "有空位吗".equals(((TextView) panel.findViewById(R.id.tv_msg)).getText().toString()));
		assertEquals("有空位吗", ((TextView) panel.findViewById(R.id.tv_msg)).getText().toString());
		// With a message present, the tv_nodata view stays hidden.
		assertEquals(false, panel.findViewById(R.id.tv_nodata).isShown());
	}
}
