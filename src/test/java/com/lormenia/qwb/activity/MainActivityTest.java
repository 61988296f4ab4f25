/*
 * Robolectric tests that run MainActivity against the test server's in-memory Store. login
 * prepares the state that lets the activity's start-up checks pass: a UserInfo with a non-empty
 * username and a saved city. Each negative test breaks exactly one of these and then reads,
 * through nextStarted, which screen MainActivity launched instead. The order test also maps the
 * token in Store.sessions, sends the order broadcast and then polls with waitFor, because the
 * reload arrives asynchronously.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.fragment.AppointmentFragment;
import com.lormenia.qwb.fragment.FindingFragment;
import com.lormenia.qwb.fragment.MarsFragment;
import com.lormenia.qwb.fragment.SpecialNetbarFragment;
import com.lormenia.qwb.fragment.UserFragment;
import com.google.gson.JsonObject;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/**
 * The main screen with its five tabs, the double-Back exit, my orders (ac=myOrder) reloaded on an
 * order broadcast, and the forced login, phone binding and location checks.
 */
public class MainActivityTest extends ServerTestBase {

	/**
	 * Shared by other test classes; it does not register the token in Store.sessions, so tests
	 * that call the server add that mapping themselves.
	 */
	static void login(String username) {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		// Passing an empty username here is how aUserWithoutAPhoneIsSentToBindOne reaches the
		// phone-binding screen.
		user.username = username;
		user.nickname = "小明";
		QwbApp.getInstance().setUserInfo(user);
		// commit() writes the city synchronously, so it is in place before the activity is built;
		// without a city MainActivity opens MyLocationActivity.
		RuntimeEnvironment.getApplication().getSharedPreferences("location", Context.MODE_PRIVATE).edit()
				.putString("city", "郑州市").commit();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so a second call would give the next
	 * launch, or none.
	 */
	static String nextStarted(MainActivity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void fiveTabsSwitchAndASecondBackWithinTwoSecondsExits() {
		login("13800000001");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.tabs_rg);
		assertEquals(5, tabs.getChildCount());
		assertTrue(activity.fragments.get(0) instanceof FindingFragment);
		assertTrue(activity.fragments.get(1) instanceof SpecialNetbarFragment);
		assertTrue(activity.fragments.get(2) instanceof MarsFragment);
		assertTrue(activity.fragments.get(3) instanceof AppointmentFragment);
		assertTrue(activity.fragments.get(4) instanceof UserFragment);
		assertTrue(activity.fragments.get(0).isVisible());

		// The click only queues a fragment transaction; executePendingTransactions applies it
		// before the visibility checks run.
		tabs.getChildAt(4).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		assertTrue(activity.fragments.get(4).isVisible());
		assertTrue(activity.fragments.get(0).isHidden());

		// The first Back only shows the exit tip, and the second press follows at once, so it
		// falls inside the exit window and finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(activity.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anOrderBroadcastReloadsMyOrdersFromTheServer() throws Exception {
		login("13800000001");
		// Without this token-to-uid mapping the server would not accept the myOrder request made
		// for user 1.
		Store.sessions.put("token-1", 1);
		JsonObject order = new JsonObject();
		order.addProperty("id", 41);
		order.addProperty("uid", 1);
		order.addProperty("state", 1);
		order.addProperty("isNew", 1);
		Store.list("orders").add(order);
		Robolectric.buildActivity(MainActivity.class).setup();

		// The action string and the "type" extra of 1 are what the activity's order receiver
		// answers to.
		Intent changed = new Intent("com.lormenia.qwb.receiver.MyOrderCountReceiver");
		changed.putExtra("type", 1);
		RuntimeEnvironment.getApplication().sendBroadcast(changed);
		// The reload runs off the main thread, so the order list is polled until order 41 arrives.
		waitFor(() -> QwbApp.getInstance().getOrders().size() == 1);
		assertEquals(41, QwbApp.getInstance().getOrders().get(0).id);
	}

	@Test
	public void withoutALoginTheLoginScreenOpens() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(LoginAndRegisterActivity.class.getName(), nextStarted(activity));
	}

	@Test
	public void aUserWithoutAPhoneIsSentToBindOne() {
		login("");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(BindingPhoneActivity.class.getName(), nextStarted(activity));
	}

	@Test
	public void withoutAKnownLocationTheLocationScreenOpens() {
		login("13800000001");
		RuntimeEnvironment.getApplication().getSharedPreferences("location", Context.MODE_PRIVATE).edit().clear().commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(MyLocationActivity.class.getName(), nextStarted(activity));
	}
}
