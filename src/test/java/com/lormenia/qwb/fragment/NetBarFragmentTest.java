/*
 * Opens MainActivity's second tab after logging in with FindingFragmentTest's location. It checks
 * the order of the two Store bars: nearest first by default, and by orders once rb_2 is clicked.
 * openTab flushes the tab switch, waits until the fragment is found under NetBarFragment.TAG, then
 * waits for both bars.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.MainActivity;
import com.lormenia.qwb.activity.NetBarDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.Store;

/** The net-bar tab lists the bars near me, nearest first; a bar opens its page. */
public class NetBarFragmentTest extends ServerTestBase {

	private static NetBarFragment openTab(MainActivity activity) throws Exception {
		((RadioGroup) activity.findViewById(R.id.tabs_rg)).getChildAt(1).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(NetBarFragment.TAG) != null);
		NetBarFragment nearby = (NetBarFragment) activity.getSupportFragmentManager().findFragmentByTag(NetBarFragment.TAG);
		waitFor(() -> nearby.adapter.getCount() == 2);
		return nearby;
	}

	@Test
	public void theNetBarTabListsTheBarsNearMe() throws Exception {
		FindingFragmentTest.loginInZhengzhou();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		NetBarFragment nearby = openTab(activity);

		// 34.75,113.66 is nearer the bar on Daxue Road than the one on Huayuan Road
		assertEquals("星空电竞馆", nearby.adapter.getItem(0).name);
		assertEquals("极速网咖", nearby.adapter.getItem(1).name);
		// row 0 is the my-orders header
		nearby.listView.performItemClick(null, 1, 0);
		// The click on the first bar row opens NetBarDetailActivity.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(NetBarDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The nearest bar has id 2 and is passed as the int extra "mNetbarID". The default of 0
		// would show that the extra is missing.
		assertEquals(2, detail.getIntExtra("mNetbarID", 0));
	}

	@Test
	public void theNetBarTabSortsByOrders() throws Exception {
		FindingFragmentTest.loginInZhengzhou();
		// Giving bar 1 an orderNum of "50" before setup lifts it to the top once rb_2 sorts by
		// orders, even though it is the farther bar.
		Store.find("bars", "id", 1).addProperty("orderNum", "50");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		NetBarFragment nearby = openTab(activity);
		activity.findViewById(R.id.rb_2).performClick();
		waitFor(() -> "极速网咖".equals(nearby.adapter.getItem(0).name));
		assertEquals("极速网咖", nearby.adapter.getItem(0).name);
	}
}
