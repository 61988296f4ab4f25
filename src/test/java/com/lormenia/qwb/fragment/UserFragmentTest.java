/*
 * Checks the "Me" tab for logged-in and logged-out users. The showMeTab helper hosts a
 * UserFragment in a plain FragmentActivity under the tag "me". Tests reach its views through
 * fragmentView and tap them with tap. Orders seeded into the store with isNew 1 decide whether the
 * new-order dot shows. The shortcuts are checked by reading the next activity the host asked to
 * start.
 */
package com.lormenia.qwb.fragment;

import static com.lormenia.qwb.activity.AccountScreensTest.fragmentView;
import static com.lormenia.qwb.activity.AccountScreensTest.loggedIn;
import static com.lormenia.qwb.activity.LoginAndRegisterActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.ContainerActivity;
import com.lormenia.qwb.activity.LoginAndRegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/** The "Me" tab with the user, its red dots and its shortcuts. */
public class UserFragmentTest extends ServerTestBase {

	/** The tab lives in MainActivity, whose red dots the tab's broadcasts update. */
	private static FragmentActivity showMeTab() {
		// MainActivity is built and taken through setup, and then dropped. Only its side effects
		// on shared app state matter here.
		Robolectric.buildActivity(com.lormenia.qwb.activity.MainActivity.class).setup();
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so its view exists when the helper returns.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserFragment(), "me").commitNow();
		return activity;
	}

	@Test
	public void theMeTabShowsTheUserAndANewOrderDot() throws Exception {
		// loggedIn must run before showMeTab, since the tab reads the user while it is being
		// created.
		loggedIn(1);
		JsonObject order = new JsonObject();
		order.addProperty("id", 9001);
		order.addProperty("uid", 1);
		order.addProperty("state", 1);
		order.addProperty("isNew", 1);
		Store.list("orders").add(order);
		FragmentActivity activity = showMeTab();
		View me = fragmentView(activity, "me");
		// The dot appears only after the tab's order request returns, so the wait comes before any
		// assertion.
		waitFor(() -> me.findViewById(R.id.iv_new_order).getVisibility() == View.VISIBLE);

		assertEquals("小明", ((TextView) me.findViewById(R.id.username)).getText().toString());
		assertEquals(View.VISIBLE, me.findViewById(R.id.iv_new_order).getVisibility());
		tap(me, R.id.tv_about_us);
		// tap starts no real activity. The shadow records the intent, and getNextStartedActivity
		// returns it.
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("about_us", about.getStringExtra("flag"));
	}

	@Test
	public void twoNewOrdersShowTheNewOrderDot() throws Exception {
		loggedIn(1);
		for (int id = 9001; id <= 9002; id++) {
			JsonObject order = new JsonObject();
			order.addProperty("id", id);
			order.addProperty("uid", 1);
			order.addProperty("isNew", 1);
			Store.list("orders").add(order);
		}
		View me = fragmentView(showMeTab(), "me");
		waitFor(() -> me.findViewById(R.id.iv_new_order).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, me.findViewById(R.id.iv_new_order).getVisibility());
	}

	@Test
	public void aboutUsSharesTheAppsSharePage() {
		// The about page is opened straight in ContainerActivity with flag "about_us", which is
		// the same intent the tab's shortcut sends.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContainerActivity.class).putExtra("flag", "about_us");
		ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
		tap(fragmentView(activity, AboutUsFragment.TAG), R.id.btn_share);
		// Compares the last URL handed to OnekeyShare with the app's share URL constant.
		assertEquals(com.lormenia.qwb.config.AppConstants.SHARE_URL, cn.sharesdk.onekeyshare.OnekeyShare.lastUrl);
	}

	@Test
	public void theMeTabSendsALoggedOutUserToTheLoginScreen() {
		FragmentActivity activity = showMeTab();
		tap(fragmentView(activity, "me"), R.id.tv_my_wallet);

		assertEquals(LoginAndRegisterActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(activity.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
	}
}
