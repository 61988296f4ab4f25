/*
 * Seeds hot-sale deals in the test server's store, opens the list and waits for the adapter to
 * fill. Tapping the first row must start the detail screen with the deal's id and its bar id as
 * strings. With no deals, the empty view becomes visible instead.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import qwbserver.Store;
import zrc.widget.ZrcListView;

/** The nearby hot-sale list (ac=nearbyhot); tapping a deal opens its detail page. */
public class HotSaleActivityTest extends ServerTestBase {

	/**
	 * Each deal gets the bar name "bar"+id and c_uid 30+id, so deal 7 carries c_uid 37, which the
	 * detail intent must pass on as mNetbarID.
	 */
	private static void deal(int id, String name) {
		JsonObject s = new JsonObject();
		s.addProperty("id", id);
		s.addProperty("hot_name", name);
		s.addProperty("name", "bar" + id);
		s.addProperty("c_uid", 30 + id);
		s.addProperty("remain", 5);
		Store.list("hotSales").add(s);
	}

	@Test
	public void listsDealsAndOpensOne() throws Exception {
		deal(7, "seven");
		deal(8, "eight");
		HotSaleActivity activity = Robolectric.buildActivity(HotSaleActivity.class).setup().get();
		ZrcListView list = (ZrcListView) activity.findViewById(R.id.mListView);
		// Rows arrive asynchronously; waiting for at least two means both seeded deals are in the
		// adapter.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);

		list.performItemClick(null, 0, 0);
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(HotSaleDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("id"));
		assertEquals("37", next.getStringExtra("mNetbarID"));
	}

	@Test
	public void noDealsShowsTheEmptyView() throws Exception {
		HotSaleActivity activity = Robolectric.buildActivity(HotSaleActivity.class).setup().get();
		View empty = activity.findViewById(R.id.rl_empty);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, empty.getVisibility());
	}
}
