/*
 * Signs in as uid 2, sets the claim field of bar 3 to "2", and opens NetBarUnknowActivity for that
 * bar. The test waits for the details and for an enabled adopt button, then checks the bar name.
 * Ticking the follow box must store one collection for id "3" and enable the box again. Clicking
 * adopt must start NetBarAdoptActivity with the int extra id 3 and leave the button enabled.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.NetBarAdoptActivity;
import com.lormenia.qwb.activity.NetBarUnknowActivity;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.Store;

/** An unclaimed net bar's page: follow it, then claim it. */
public class NetbarUnknownDetailTest extends ServerTestBase {

	@Test
	public void followAndClaimAnUnclaimedNetBar() throws Exception {
		Store.sessions.put("token-2", 2);
		UserInfo user = new UserInfo();
		user.uid = 2;
		user.token = "token-2";
		QwbApp.getInstance().setUserInfo(user);
		// The claim field is set before the activity is built, so the first details load returns
		// it.
		Store.find("bars", "id", 3).addProperty("claim", "2");
		NetBarUnknowActivity activity = Robolectric.buildActivity(NetBarUnknowActivity.class,
				new Intent().putExtra("netbar_id", 3)).setup().get();
		NetbarUnknownDetailFragment page = (NetbarUnknownDetailFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(NetbarUnknownDetailFragment.TAG);
		// Both conditions are polled, because the adopt button has to be enabled before it can be
		// clicked further down.
		waitFor(() -> page.details != null && page.adoptButton.isEnabled());
		assertEquals("老街网吧", page.details.data.name);

		page.followBox.setChecked(true);
		// Waiting for the box to be enabled as well makes the check last until the follow request
		// has finished on the page, not only until the store has changed.
		waitFor(() -> Store.list("collections").size() == 1 && page.followBox.isEnabled());
		assertEquals("3", Store.list("collections").get(0).getAsJsonObject().get("id").getAsString());

		page.adoptButton.performClick();
		// peekNextStartedActivity leaves the intent in the queue, so the getNextStartedActivity
		// call below still finds it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NetBarAdoptActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("id", 0));
		assertTrue(page.adoptButton.isEnabled());
	}
}
