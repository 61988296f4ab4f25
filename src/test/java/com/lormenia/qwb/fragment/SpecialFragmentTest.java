/*
 * Saves a city in the location preferences, then opens SpecialActivity and reads the
 * SpecialFragment in left_menu_frame. Its first page must list one special by title. Its second
 * page must finish with resultCode 100 and no rows. Clicking the first data row must start
 * SpecialDetailActivity with barId 21. A second test hosts HotSaleAndActionFragment and clicks
 * radioButton1. It then expects a child SpecialFragment on the ALL page with no titleView of its
 * own.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.SpecialActivity;
import com.lormenia.qwb.activity.SpecialDetailActivity;
import com.lormenia.qwb.adapter.SpecialViewPagerAdpter;
import com.lormenia.qwb.model.Special;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The specials channel lists the city's net bar specials, one tab per kind. */
public class SpecialFragmentTest extends ServerTestBase {

	@Test
	public void theChannelListsTheCitysSpecialsByKindAndOpensOne() throws Exception {
		// commit() writes the preference synchronously, and it runs before the activity is built,
		// so the first load is for that city.
		RuntimeEnvironment.getApplication().getSharedPreferences("location", Context.MODE_PRIVATE).edit()
				.putString("city", "郑州市").commit();
		SpecialActivity activity = Robolectric.buildActivity(SpecialActivity.class).setup().get();
		SpecialFragment channel = (SpecialFragment) activity.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame);
		ViewPager pager = (ViewPager) channel.getView().findViewById(R.id.view_pager);
		SpecialViewPagerAdpter pages = (SpecialViewPagerAdpter) pager.getAdapter();
		// The page fragment is taken straight from the pager adapter so that its adapter can be
		// polled.
		SpecialListFragment all = (SpecialListFragment) pages.getItem(0);
		waitFor(() -> all.adapter.getCount() == 1);
		assertEquals("周末通宵五折", ((Special) all.adapter.getItem(0)).title);

		// the seeded special is an hours one: the recharge tab has none
		pager.setCurrentItem(1);
		SpecialListFragment recharge = (SpecialListFragment) pages.getItem(1);
		// A resultCode of 100 marks the finished load, since an empty adapter alone cannot tell a
		// completed load from one that has not started.
		waitFor(() -> recharge.resultCode == 100);
		assertEquals(0, recharge.adapter.getCount());

		// The position is offset by the header count, so it names the first data row whatever
		// headers the list carries.
		all.onItemClick(all.listView, null, all.listView.getHeaderViewsCount(), 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SpecialDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(21, next.getIntExtra("barId", 0));
	}

	@Test
	public void theHotSaleScreensActivityTabShowsTheChannelUnderItsOwnTitleBar() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		HotSaleAndActionFragment screen = new HotSaleAndActionFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
		screen.titleView.findViewById(R.id.radioButton1).performClick();
		screen.getChildFragmentManager().executePendingTransactions();
		SpecialFragment channel = (SpecialFragment) screen.getChildFragmentManager().findFragmentByTag(SpecialFragment.TAG);
		// The ordinal of SpecialType.ALL is the page index the channel must open on.
		assertEquals(SpecialType.ALL.ordinal(), ((ViewPager) channel.getView().findViewById(R.id.view_pager)).getCurrentItem());
		// A null titleView is what shows the channel uses the title bar of the screen hosting it.
		assertNull(channel.titleView);
	}
}
