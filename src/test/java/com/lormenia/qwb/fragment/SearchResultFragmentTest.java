/*
 * Drives the search page in Robolectric and checks its net-bar and special lists against the test
 * server's Store. Each test first logs in through FindingFragmentTest.loginInZhengzhou and then
 * builds a ContainerActivity from a search intent. The search helper types the keyword, presses
 * Enter and returns the result fragment it finds by page tag. Results arrive asynchronously, so
 * every check polls with waitFor before it asserts. The offline and paging tests set the shadow
 * ConnectivityManager's active network to null and later restore it, and the order of those steps
 * is what each test is about.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.ContainerActivity;
import com.lormenia.qwb.activity.MainActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qwbserver.Store;

/** The net-bar tab's search finds the bars whose name holds the keyword. */
public class SearchResultFragmentTest extends ServerTestBase {

	/** Opens the search page of the intent and searches for "星空". */
	private static SearchResultFragment search(Intent search) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// findViewById runs.
		ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, search).setup().get();
		EditText keyword = (EditText) activity.findViewById(R.id.et_keyword);
		keyword.setText("星空");
		// Only the ACTION_DOWN Enter event is dispatched. The page has to start the search on that
		// key event, because no search button is clicked.
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The search commits its fragment transaction asynchronously. Without executing it here,
		// findFragmentByTag would return null.
		activity.getSupportFragmentManager().executePendingTransactions();
		return (SearchResultFragment) activity.getSupportFragmentManager().findFragmentByTag(SearchResultFragment.pageName);
	}

	@Test
	public void searchNetBarsByKeyword() throws Exception {
		FindingFragmentTest.loginInZhengzhou();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(1).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		main.findViewById(R.id.mMore).performClick();
		// Under Robolectric a started activity is not launched. The shadow records the intent, and
		// the test checks it and then builds the ContainerActivity from it by hand.
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), search.getComponent().getClassName());

		SearchResultFragment results = search(search);
		// A count of one is the single matching bar, whose name is checked below.
		waitFor(() -> results.netBarAdapter.getCount() == 1);

		assertEquals(1, results.netBarAdapter.getCount());
		assertEquals("星空电竞馆", results.netBarAdapter.getItem(0).name);
	}

	@Test
	public void theHomeSearchResultPageSettles() throws Exception {
		FindingFragmentTest.loginInZhengzhou();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The sponsor-battle image on the home fragment, fragments.get(0), also opens the search
		// page through a started intent.
		main.fragments.get(0).getView().findViewById(R.id.iv_sponsor_battle).performClick();
		SearchResultFragment results = search(shadowOf(main).getNextStartedActivity());
		waitFor(() -> results.netBarAdapter.getCount() == 1 && results.specialAdapter.getCount() > 0);
		// A one-element array gives the lambda a counter it can increment. After both lists have
		// loaded, a second of idled main looper must produce no global layout pass.
		int[] layouts = {0};
		results.getView().getViewTreeObserver().addOnGlobalLayoutListener(() -> layouts[0]++);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(0, layouts[0]);
	}

	@Test
	public void theDistrictSearchStartsWithTheProvinces() throws Exception {
		FindingFragmentTest.loginInZhengzhou();
		ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class,
				new Intent().putExtra("flag", "search")).setup().get();
		activity.findViewById(R.id.tv_national).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		// The national click pushes a SearchDistrictFragment tagged "province", whose only item
		// must be the one stored province.
		SearchDistrictFragment provinces = (SearchDistrictFragment) activity.getSupportFragmentManager().findFragmentByTag("province");
		waitFor(() -> provinces.districtAdapter.getCount() == 1);
		assertEquals("河南省", provinces.districtAdapter.getItem(0).area_name);
	}

	/** The search page for the flag: "netbar_keyword" lists net bars only, "all" net bars and specials. */
	private static Intent searchFor(String flag) {
		return new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
				.putExtra("flag", "search").putExtra("search_keyword", flag);
	}

	/**
	 * Shadowing the application's ConnectivityManager lets a test set a null active NetworkInfo,
	 * which the search treats as offline.
	 */
	private static ConnectivityManager network() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Test
	public void offlineTheSearchShowsTheCachedNetBarsAndSpecials() throws Exception {
		FindingFragmentTest.loginInZhengzhou();
		// The first search runs online, so both lists are fetched once before the network is
		// dropped.
		SearchResultFragment online = search(searchFor("all"));
		waitFor(() -> online.netBarAdapter.getCount() == 1 && online.specialAdapter.getCount() == 1);
		shadowOf(network()).setActiveNetworkInfo(null);
		// This second page is built with no network, so its single bar and single special can only
		// come from what the online search kept.
		SearchResultFragment offline = search(searchFor("all"));
		waitFor(() -> offline.netBarAdapter.getCount() == 1 && offline.specialAdapter.getCount() == 1);
		assertEquals(1, offline.netBarAdapter.getCount());
		assertEquals("星空电竞馆", offline.netBarAdapter.getItem(0).name);
		assertEquals(1, offline.specialAdapter.getCount());
	}

	@Test
	public void aNetBarPageThatFailsOfflineIsLoadedByTheNextLoadMore() throws Exception {
		FindingFragmentTest.loginInZhengzhou();
		// Fifteen copies of bar 2 get ids 100 to 114. Together with bar 2 that makes 16 matches: a
		// first page of 10 and a second page of 6.
		for (int i = 0; i < 15; i++) {
			// deepCopy keeps the id change from touching the stored bar 2.
			JsonObject bar = Store.find("bars", "id", 2).deepCopy();
			bar.addProperty("id", 100 + i);
			Store.list("bars").add(bar);
		}
		SearchResultFragment results = search(searchFor("netbar_keyword"));
		waitFor(() -> results.netBarAdapter.getCount() == 10);
		// The current NetworkInfo is saved so the test can restore it after the offline attempt.
		NetworkInfo online = network().getActiveNetworkInfo();
		shadowOf(network()).setActiveNetworkInfo(null);
		// This offline request for the next page must fail. Idling a second lets the failure
		// finish before the network comes back.
		results.loadNextPage(0);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		shadowOf(network()).setActiveNetworkInfo(online);
		// The same page is asked for again. A total of 16 shows that the failed page was neither
		// skipped nor added twice.
		results.loadNextPage(0);
		waitFor(() -> results.netBarAdapter.getCount() > 10);
		assertEquals(16, results.netBarAdapter.getCount());
	}
}
