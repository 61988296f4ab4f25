/*
 * Exercises the Mars tab, the third button of MainActivity's tab group. It covers the nearby
 * companions list and its gender filter, the posts page's rows, and paging across an offline
 * failure. It also covers recovery of the empty page after a failed first load. Data comes from
 * posts and users in the test Store. openFeed is also used by MyMarsFragmentTest to confirm that a
 * new post appears in the feed.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.MainActivity;
import com.lormenia.qwb.activity.MarsHomePageActivity;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qwbserver.QwbServer;
import qwbserver.Store;

/** The companions tab of the main screen lists companions nearby, filtered by gender. */
public class MarsFragmentTest extends ServerTestBase {

	@Test
	public void theCompanionsTabListsNearbyCompanionsAndFiltersByGender() throws Exception {
		// selectedSex is static and outlives a test, so it is set to a known value first; picking
		// the second gender button must change it to 1.
		MarsFragment.selectedSex = 2;
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		user.username = "13800000001";
		QwbApp.getInstance().setUserInfo(user);
		// Saves a city in the "location" preferences before the activity is built, so it is
		// already there when the nearby list loads.
		RuntimeEnvironment.getApplication().getSharedPreferences("location", Context.MODE_PRIVATE).edit()
				.putString("city", "郑州市").commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) activity.findViewById(R.id.tabs_rg)).getChildAt(2).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		MarsFragment mars = (MarsFragment) activity.fragments.get(2);
		MarsNearbyFragment nearby = (MarsNearbyFragment) mars.pagerAdapter.getItem(0);
		// listAdapter may not exist yet when the tab opens, so the wait checks it for null before
		// counting rows.
		waitFor(() -> nearby.listAdapter != null && nearby.listAdapter.getCount() == 2);
		assertEquals(2, nearby.listAdapter.getCount());

		// The arrow opens the gender popup; checking radioButton2 reloads the list, which must
		// drop from two rows to one.
		mars.arrowView.performClick();
		((RadioButton) mars.popupWindow.getContentView().findViewById(R.id.radioButton2)).setChecked(true);
		waitFor(() -> nearby.listAdapter.getCount() == 1);
		assertEquals(1, MarsFragment.selectedSex);
		assertEquals("小红", nearby.listAdapter.getItem(0).nickname);

		// Passing the header count as the position targets the first data row; the started intent
		// must carry that companion's uid "2".
		nearby.onItemClick(nearby.listView, null, nearby.listView.getHeaderViewsCount(), 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MarsHomePageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("uid"));
	}

	/** The Mars tab's posts page (its fourth page), once it lists a post. */
	static MarsDynamicFragment openFeed() throws Exception {
		// Opens the Mars tab, then moves its pager to index 3 so the posts page starts loading.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) activity.findViewById(R.id.tabs_rg)).getChildAt(2).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		MarsFragment mars = (MarsFragment) activity.fragments.get(2);
		mars.viewPager.setCurrentItem(3);
		MarsDynamicFragment feed = (MarsDynamicFragment) mars.pagerAdapter.getItem(3);
		waitFor(() -> feed.adapter != null && feed.adapter.getCount() > 0);
		return feed;
	}

	/** Adds post 601 by user 1, with the nickname given (none for null). */
	private static void addPost(String nickname) {
		JsonObject post = new JsonObject();
		// Each pair is a property name and a value, all added as strings; lng and lat are left
		// empty.
		for (String[] f : new String[][] {{"id", "601"}, {"uid", "1"}, {"words", "上分"}, {"lng", ""}, {"lat", ""},
				{"ctime", "2026-12-15 10:00"}, {"praise_count", "0"}, {"comments", "0"}}) {
			post.addProperty(f[0], f[1]);
		}
		if (nickname != null) {
			post.addProperty("nickname", nickname);
		}
		// An empty images array makes a post with no photos.
		post.add("images", new com.google.gson.JsonArray());
		Store.list("posts").add(post);
	}

	@Test
	public void thePostsPageShowsTheAuthorsAge() throws Exception {
		addPost("小明");
		MarsDynamicFragment feed = openFeed();
		android.view.View row = feed.adapter.getView(0, null, feed.listView);
		// The expected label is the current year minus 1995, followed by "岁", so the test is tied
		// to the clock rather than to a fixed age.
		assertEquals((java.time.Year.now().getValue() - 1995) + "岁", ((android.widget.TextView) row.findViewById(R.id.tv_age)).getText().toString());
	}

	@Test
	public void aPageThatFailsOfflineIsLoadedByTheNextLoadMore() throws Exception {
		// Seeds 25 posts with ids 601 to 625; the first page shows 10 of them.
		for (int i = 1; i <= 25; i++) {
			JsonObject post = new JsonObject();
			for (String[] f : new String[][] {{"id", String.valueOf(600 + i)}, {"uid", "1"}, {"nickname", "小明"}, {"words", "上分"},
					{"lng", ""}, {"lat", ""}, {"ctime", "2026-12-15 10:00"}, {"praise_count", "0"}, {"comments", "0"}}) {
				post.addProperty(f[0], f[1]);
			}
			post.add("images", new com.google.gson.JsonArray());
			Store.list("posts").add(post);
		}
		MarsDynamicFragment feed = openFeed();
		waitFor(() -> feed.adapter.getCount() == 10);
		android.net.ConnectivityManager network = (android.net.ConnectivityManager) feed.getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network, the next-page load fails; idling the main looper for one second
		// lets that failure run its course.
		shadowOf(network).setActiveNetworkInfo(null);
		feed.loadNextPage();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		shadowOf(network).setActiveNetworkInfo(online);
		// After reconnecting, the next load must fetch page two, not skip it. With the highest ids
		// first, page one is 625 to 616, so index 10 must be 615 and the count 20.
		feed.loadNextPage();
		waitFor(() -> feed.adapter.getCount() > 10);
		assertEquals(20, feed.adapter.getCount());
		assertEquals("615", feed.adapter.getItems().get(10).id);
	}

	@Test
	public void aPostWithoutANicknameStillShows() throws Exception {
		// With a null nickname the property is left out altogether; the row must still show the
		// post's text.
		addPost(null);
		MarsDynamicFragment feed = openFeed();
		android.view.View row = feed.adapter.getView(0, null, feed.listView);
		assertEquals("上分", ((android.widget.TextView) row.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void postsRefreshedAfterAFailedFirstLoadHideTheEmptyPage() throws Exception {
		String server = QwbServer.baseUrl();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The URL is switched to a failing path after the activity is built but before the tab
		// opens, so the first posts load fails and the empty view shows.
		System.setProperty("qwb.server.url", server + "/down");
		((RadioGroup) activity.findViewById(R.id.tabs_rg)).getChildAt(2).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		MarsDynamicFragment feed = (MarsDynamicFragment) ((MarsFragment) activity.fragments.get(2)).pagerAdapter.getItem(3);
		waitFor(() -> feed.getView() != null && feed.getView().findViewById(R.id.rl_empty).getVisibility() == android.view.View.VISIBLE);
		assertEquals(android.view.View.VISIBLE, feed.getView().findViewById(R.id.rl_empty).getVisibility());
		// Restores the URL and adds a post before refreshing. Once rows arrive, idling the main
		// looper lets pending UI updates run before the empty view is checked.
		System.setProperty("qwb.server.url", server);
		addPost("小明");
		feed.listView.refresh();
		waitFor(() -> feed.adapter.getCount() > 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(android.view.View.GONE, feed.getView().findViewById(R.id.rl_empty).getVisibility());
	}
}
