/*
 * Tests taking users off user 1's blacklist through the blacklist page, using data seeded in the
 * test Store. Each test seeds a session, the logged-in user and the "black" array, then hosts the
 * fragment in a bare activity and waits for rows. It enters edit mode with the right action bar
 * button, ticks checkboxes and submits. It then checks both the adapter and the stored array.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.Store;

/** My blacklist; take a user off it. */
public class MarsBlackListFragmentTest extends ServerTestBase {

	/**
	 * Registers token-1 as user 1's session and gives the app a UserInfo with the same token. Each
	 * uid passed becomes one string entry of user 1's "black" array.
	 */
	private MarsBlackListFragment openAsUser1Blocking(String... uids) {
		Store.sessions.put("token-1", 1);
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		JsonArray black = new JsonArray();
		for (String uid : uids) {
			black.add(uid);
		}
		Store.find("users", "uid", 1).add("black", black);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MarsBlackListFragment page = MarsBlackListFragment.newInstance();
		// commitNow attaches the page at once, so getView() is already non-null when the page is
		// returned.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		return page;
	}

	@Test
	public void takeAUserOffMyBlacklist() throws Exception {
		MarsBlackListFragment page = openAsUser1Blocking("2");
		// Rows load asynchronously, so each check of the adapter comes after a waitFor.
		waitFor(() -> page.adapter.getCount() == 1);
		// Switches the list into the editing mode in which rows carry checkboxes to tick.
		page.getView().findViewById(R.id.action_bar_tv_right).performClick();
		((CheckBox) page.adapter.getView(0, null, page.listView).findViewById(R.id.cb_check)).setChecked(true);
		page.submitButton.performClick();
		waitFor(() -> page.adapter.getCount() == 0);

		assertEquals(0, page.adapter.getCount());
		JsonObject me = Store.find("users", "uid", 1);
		assertEquals(0, me.getAsJsonArray("black").size());
	}

	@Test
	public void aBlockedUidWithNoUserIsNotListed() throws Exception {
		MarsBlackListFragment page = openAsUser1Blocking("99");
		// uid 99 has no user record, so there is no row count to wait for. The test waits for the
		// page's resultCode to reach 100 instead. It then expects no row shown and the stored
		// entry left in place.
		waitFor(() -> page.resultCode == 100);

		assertEquals(0, page.adapter.getCount());
		assertEquals(1, Store.find("users", "uid", 1).getAsJsonArray("black").size());
	}

	/** Blocks users 2 and a third one, listed in that order. */
	private MarsBlackListFragment openWithTwoRows() throws Exception {
		// The third user is a copy of user 2 with uid set to 3, so both blocked uids resolve to
		// rows, in the order 2 then 3.
		JsonObject third = Store.copy(Store.find("users", "uid", 2));
		third.addProperty("uid", 3);
		Store.list("users").add(third);
		MarsBlackListFragment page = openAsUser1Blocking("2", "3");
		waitFor(() -> page.adapter.getCount() == 2);
		page.getView().findViewById(R.id.action_bar_tv_right).performClick();
		return page;
	}

	private static CheckBox checkBox(MarsBlackListFragment page, int position) {
		return (CheckBox) page.adapter.getView(position, null, page.listView).findViewById(R.id.cb_check);
	}

	@Test
	public void rowsCheckedBottomUpAreAllTakenOff() throws Exception {
		MarsBlackListFragment page = openWithTwoRows();
		// Ticking position 1 before position 0 checks that the selection is not tied to ticking in
		// top-down order.
		checkBox(page, 1).setChecked(true);
		checkBox(page, 0).setChecked(true);
		page.submitButton.performClick();
		waitFor(() -> page.adapter.getCount() == 0);

		assertEquals(0, page.adapter.getCount());
		assertEquals(0, Store.find("users", "uid", 1).getAsJsonArray("black").size());
	}

	@Test
	public void aCheckStaysWithItsUserWhenAnEarlierRowIsRemoved() throws Exception {
		MarsBlackListFragment page = openWithTwoRows();
		checkBox(page, 1).setChecked(true);
		// Removing row 0 moves user 3 from position 1 to position 0; its tick must move with it.
		page.adapter.removeItem(null, 0);

		assertTrue(checkBox(page, 0).isChecked());
	}
}
