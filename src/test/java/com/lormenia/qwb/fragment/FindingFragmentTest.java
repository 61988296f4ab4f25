/*
 * Checks the home tab, item 0 of MainActivity's fragments, against the test server's Store. Each
 * test logs in with a stored location and builds the activity. It then waits until the
 * asynchronous loads have filled the fragment's net-bar list and banner fields, and inspects them.
 * Two tests first set a Store entry's "open" flag to 0. They do this before the activity is built,
 * because the data is fetched as the activity is set up. They then check that the closed banner
 * set comes back empty while the bar list still loads.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.MainActivity;
import com.lormenia.qwb.activity.WebActivity;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qwbserver.Store;

/** The home tab lists the city's recommended net bars under its banners. */
public class FindingFragmentTest extends ServerTestBase {

	/** A logged-in user located in Zhengzhou, as the tabs need. */
	public static void loginInZhengzhou() {
		// Sets the app's current user and writes the "location" preferences, and must run before
		// MainActivity is built. commit() writes synchronously, so the values are already stored
		// when the activity starts. NetBarFragmentTest reuses this login.
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		user.username = "13800000001";
		QwbApp.getInstance().setUserInfo(user);
		RuntimeEnvironment.getApplication().getSharedPreferences("location", Context.MODE_PRIVATE).edit()
				.putString("province", "河南省").putString("city", "郑州市")
				.putString("latitude", "34.75").putString("longitude", "113.66").commit();
	}

	@Test
	public void homeListsTheCitysNetBarsUnderItsBanners() throws Exception {
		loginInZhengzhou();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FindingFragment home = (FindingFragment) activity.fragments.get(0);
		// Waiting on all three counts at once keeps the assertions below from running against a
		// partly filled page.
		waitFor(() -> home.listAdapter.getCount() == 2 && home.bannerPictures.size() == 2
				&& home.combinePictures.size() == 3);

		// the top-listed bar comes first, whatever its distance
		assertEquals("极速网咖", home.listAdapter.getItem(0).name);
		assertEquals("暑期充值送券", home.bannerPictures.get(0).title);
		// The first combined-banner view opens WebActivity. Only the path suffix of its URL is
		// checked, because the host part comes from the test server.
		activity.findViewById(R.id.banner1).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("offical_action_url").endsWith("/files/combine1.html"));
	}

	@Test
	public void theHomeShowsWhenNoCombinedBannerIsOpen() throws Exception {
		loginInZhengzhou();
		// Closing the first combined banner in the Store has to happen before setup. The wait then
		// needs combinedBanner to be non-null, because an empty picture list alone can't tell
		// "loaded with nothing open" from "not loaded yet".
		Store.list("combineBanners").get(0).getAsJsonObject().addProperty("open", 0);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FindingFragment home = (FindingFragment) activity.fragments.get(0);
		waitFor(() -> home.listAdapter.getCount() == 2 && home.combinedBanner != null);

		assertEquals(0, home.combinePictures.size());
		assertEquals(View.GONE, activity.findViewById(R.id.banner1).getVisibility());
	}

	@Test
	public void withNoOpenBannersTheHomeStillListsTheNetBars() throws Exception {
		loginInZhengzhou();
		// The same check as above, for the ordinary banners. Here banner being non-null marks the
		// response as handled, and the net-bar list must still come through.
		Store.list("banners").get(0).getAsJsonObject().addProperty("open", 0);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FindingFragment home = (FindingFragment) activity.fragments.get(0);
		waitFor(() -> home.listAdapter.getCount() == 2 && home.banner != null);

		assertEquals(0, home.bannerPictures.size());
		assertEquals("极速网咖", home.listAdapter.getItem(0).name);
	}
}
