/*
 * Tests the screen listing what user 2 follows, with a net bar tab and a companions tab, backed by
 * "collections" records in the test Store. Each test seeds one collection entry and logs user 2
 * in. It then opens a tab, waits for that tab's fragment and rows, and checks what is shown. For
 * companions it also enters edit mode, ticks rows and submits. It then checks the Store and the
 * fragment's selectedPositions.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.MyAttentionActivity;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.Store;

/** The net bars and companions I follow; unfollow a companion. */
public class MyAttentionTest extends ServerTestBase {

	/**
	 * type selects the tab the entry belongs to; these tests use 1 for a net bar and 2 for a
	 * companion. id is the followed net bar's or user's id, stored as a string.
	 */
	private MyAttentionActivity openAsUser2Following(int type, String id) {
		Store.sessions.put("token-2", 2);
		UserInfo user = new UserInfo();
		user.uid = 2;
		user.token = "token-2";
		QwbApp.getInstance().setUserInfo(user);
		JsonObject c = new JsonObject();
		c.addProperty("uid", 2);
		c.addProperty("type", type);
		c.addProperty("id", id);
		Store.list("collections").add(c);
		return Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
	}

	@Test
	public void seeTheNetBarsIFollow() throws Exception {
		MyAttentionActivity activity = openAsUser2Following(1, "2");
		activity.findViewById(R.id.tv_netbar).performClick();
		// The tab's fragment is attached after the click, so the test waits for its TAG to resolve
		// before reading it.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(MyAttentionNetbarFragment.TAG) != null);
		MyAttentionNetbarFragment page = (MyAttentionNetbarFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(MyAttentionNetbarFragment.TAG);
		waitFor(() -> page.adapter != null && page.adapter.getCount() == 1);

		assertEquals(1, page.adapter.getCount());
		assertEquals("星空电竞馆", page.adapter.getItem(0).name);
	}

	/** Opens the companions tab and waits for its rows. */
	private static MyAttentionBattleGodsFragment companions(MyAttentionActivity activity, int rows) throws Exception {
		activity.findViewById(R.id.tv_battle_of_god).performClick();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(MyAttentionBattleGodsFragment.TAG) != null);
		MyAttentionBattleGodsFragment page = (MyAttentionBattleGodsFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(MyAttentionBattleGodsFragment.TAG);
		waitFor(() -> page.adapter.getCount() == rows);
		return page;
	}

	@Test
	public void unfollowACompanion() throws Exception {
		MyAttentionActivity activity = openAsUser2Following(2, "1");
		MyAttentionBattleGodsFragment page = companions(activity, 1);
		activity.findViewById(R.id.action_bar_tv_right).performClick();
		((CheckBox) page.adapter.getView(0, null, page.listView).findViewById(R.id.cb_check)).setChecked(true);
		page.submitButton.performClick();
		waitFor(() -> Store.list("collections").size() == 0 && page.selectedPositions.isEmpty());

		assertEquals(0, Store.list("collections").size());
		assertEquals(0, page.selectedPositions.size());
	}

	@Test
	public void afterScrollingTheUnfollowedRowIsTheOneUnticked() throws Exception {
		MyAttentionActivity activity = openAsUser2Following(2, "1");
		// Nine deep copies of the seeded entry give ten rows, enough to scroll the list.
		for (int i = 0; i < 9; i++) {
			Store.list("collections").add(Store.list("collections").get(0).deepCopy());
		}
		MyAttentionBattleGodsFragment page = companions(activity, 10);
		activity.findViewById(R.id.action_bar_tv_right).performClick();
		// After scrolling to position 5, child 3 of the list is data row 8. The test ticks that
		// CheckBox and submits. It then expects the same CheckBox to be unticked once the
		// selection is cleared.
		page.listView.setSelection(5);
		waitFor(() -> page.listView.getFirstVisiblePosition() == 5);
		CheckBox row8 = (CheckBox) page.listView.getChildAt(3).findViewById(R.id.cb_check);
		row8.setChecked(true);
		page.submitButton.performClick();
		waitFor(() -> page.selectedPositions.isEmpty());

		assertEquals(false, row8.isChecked());
	}

	@Test
	public void withNothingSelectedNothingIsUnfollowed() throws Exception {
		MyAttentionActivity activity = openAsUser2Following(2, "1");
		MyAttentionBattleGodsFragment page = companions(activity, 1);
		page.submitButton.performClick();
		// The condition never holds, so this wait only gives a request from the submit time to
		// reach the Store before the count is checked.
		waitFor(() -> false);

		assertEquals(1, Store.list("collections").size());
	}
}
