/*
 * Opens UserHomePageFragment for user 1 while user 2 is logged in. It checks the loaded profile,
 * the chat shortcut and blacklisting from the more menu. The open helper sets up the session,
 * seeds one post by user 1 and attaches the page with commitNow. Each test then waits for
 * homePageData before it acts, since the page loads over requests to the store.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.Store;

/** A user's public page shows the profile and dynamics, and the user can be blacklisted. */
public class UserHomePageFragmentTest extends ServerTestBase {

	/**
	 * Logs in user 2, with chat credentials, and seeds one post by uid 1. The page is opened for
	 * the given id, so passing "1" shows that post as its only dynamic.
	 */
	private static UserHomePageFragment open(FragmentActivity activity, String id) {
		UserInfo user = new UserInfo();
		user.uid = 2;
		user.token = "token-2";
		user.username = "13800000002";
		user.yi_id = "13800000002";
		user.yi_pwd = "654321";
		QwbApp.getInstance().setUserInfo(user);
		// The session must exist before commitNow, because the page starts its requests while
		// attaching.
		Store.sessions.put(user.token, 2);
		JsonObject post = new JsonObject();
		post.addProperty("id", "601");
		post.addProperty("uid", 1);
		post.addProperty("nickname", "小明");
		post.addProperty("words", "今晚上分");
		post.add("images", new JsonArray());
		post.addProperty("lng", "");
		post.addProperty("lat", "");
		// The post needs no coordinates or images, and empty values are enough for the list to
		// render it.
		post.addProperty("ctime", "2026-12-15 10:00");
		Store.list("posts").add(post);
		UserHomePageFragment page = new UserHomePageFragment();
		Bundle args = new Bundle();
		args.putString("id", id);
		page.setArguments(args);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		return page;
	}

	@Test
	public void thePageShowsTheUsersProfileAndDynamics() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		UserHomePageFragment page = open(activity, "1");
		// Both conditions are needed: the profile and the dynamics list arrive separately, and the
		// adapter count of 1 is the seeded post.
		waitFor(() -> page.homePageData != null && page.adapter.getCount() == 1);
		assertEquals("小明", ((TextView) page.titleView.findViewById(R.id.action_bar_title)).getText().toString());
		// The expected age is the current year minus 1995, so the check follows the clock instead
		// of a fixed number.
		assertEquals(activity.getString(R.string.userinfo_age_int, java.time.Year.now().getValue() - 1995), page.ageText.getText().toString());
		assertEquals("今晚上分", page.dynamicList.get(0).words);
	}

	@Test
	public void chatOpensTheChatWithTheUserOnceTheChatSessionIsOpen() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		UserHomePageFragment page = open(activity, "1");
		waitFor(() -> page.homePageData != null);
		page.getView().findViewById(R.id.ll_chat).performClick();
		// The chat activity starts only after the chat session opens, so the test polls the
		// recorded intents first.
		waitFor(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
		android.content.Intent chat = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
		// Logs the chat helper out before the assertions, so a failing assertion below can't leave
		// it logged in.
		com.lormenia.qwb.utils.ChatHelper.logoutHuanxin();
		assertEquals(com.lormenia.qwb.easemob.chatui.activity.ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat target is user 1's username, not its uid.
		assertEquals("13800000001", chat.getStringExtra("userId"));
	}

	@Test
	public void theUserIsBlacklistedAndThePageCloses() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		UserHomePageFragment page = open(activity, "1");
		waitFor(() -> page.homePageData != null);
		page.titleView.findViewById(R.id.mMore).performClick();
		// a second tap within 800 ms counts as a double tap
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		page.followPopup.getContentView().findViewById(R.id.btn_to_black).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		// The blacklist dialog's last child is its button row, and the last button in that row
		// confirms. This depends on the dialog's layout order.
		ViewGroup dialog = (ViewGroup) page.blackDialog.getView();
		ViewGroup buttons = (ViewGroup) dialog.getChildAt(dialog.getChildCount() - 1);
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		// The page finishes its host once the blacklist call succeeds.
		waitFor(activity::isFinishing);
		assertTrue(activity.isFinishing());
		// User 1 is stored in user 2's black list as the string "1", not the number.
		assertTrue(Store.find("users", "uid", 2).getAsJsonArray("black").contains(new JsonPrimitive("1")));
		// The cached user's black list is refreshed too, and its first entry resolves to user 1's
		// username.
		assertEquals("13800000001", QwbApp.getInstance().getUserInfo().toUser().blackList.get(0).username);
	}
}
