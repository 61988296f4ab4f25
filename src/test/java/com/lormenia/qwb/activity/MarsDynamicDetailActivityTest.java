/*
 * Tests of a companion's post page and of their post list against the test server. Before each
 * test, post 501 by uid 1 is added to Store "posts". The same JsonObject is kept in a field
 * because the server updates it in place, which lets tests read the comment and like counters
 * straight from it. open launches the detail screen for id 501. MarsHomePageActivityTest.login
 * picks the viewer: uid 2 is a stranger, and uid 1 is the author, who sees the delete control.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.fragment.BaseMyDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qwbserver.Store;

/** The posts of a companion and one post: like, comment, delete. */
public class MarsDynamicDetailActivityTest extends ServerTestBase {

	/**
	 * The object that was inserted into the Store, so the server's in-place changes show up here.
	 */
	private JsonObject post;

	@Before
	public void aPostOfXiaoMing() {
		post = new JsonObject();
		post.addProperty("id", "501");
		post.addProperty("uid", 1);
		post.addProperty("nickname", "小明");
		post.addProperty("head_image_url", "/img/head1.png");
		post.addProperty("sex", "1");
		post.addProperty("words", "今晚上分");
		post.add("images", new JsonArray());
		post.add("images_x", new JsonArray());
		post.addProperty("lng", "");
		post.addProperty("lat", "");
		post.addProperty("ctime", "2026-12-15 10:00");
		// Counters are strings, so later assertions compare against "1" and not against the number
		// 1.
		post.addProperty("praise_count", "0");
		post.addProperty("comments", "0");
		post.addProperty("isPraise", 0);
		Store.list("posts").add(post);
	}

	private static MarsDynamicDetailActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarsDynamicDetailActivity.class);
		intent.putExtra("id", "501");
		return Robolectric.buildActivity(MarsDynamicDetailActivity.class, intent).setup().get();
	}

	@Test
	public void aCommentIsSentAndShownUnderThePost() throws Exception {
		MarsHomePageActivityTest.login(2);
		MarsDynamicDetailActivity activity = open();
		// Interaction waits until the post detail has loaded from the server.
		waitFor(() -> activity.detail != null);
		((EditText) activity.findViewById(R.id.et_msg)).setText("带我");
		activity.findViewById(R.id.btn_send).performClick();
		waitFor(() -> activity.adapter.getCount() == 1);
		assertEquals("带我", activity.adapter.getItem(0).content);
		// The server raised the stored post's comment count from "0" to "1" in the same object.
		assertEquals("1", post.get("comments").getAsString());
	}

	@Test
	public void anEmptyCommentIsNotSent() throws Exception {
		MarsHomePageActivityTest.login(2);
		MarsDynamicDetailActivity activity = open();
		waitFor(() -> activity.detail != null);
		// Nothing was typed, so no "discuss" record is created. The check runs without waiting, so
		// it only proves that none had been created by that moment.
		activity.findViewById(R.id.btn_send).performClick();
		assertEquals(0, Store.list("discuss").size());
	}

	@Test
	public void theAuthorDeletesThePostAndThePageCloses() throws Exception {
		MarsHomePageActivityTest.login(1);
		MarsDynamicDetailActivity activity = open();
		waitFor(() -> activity.detail != null);
		// deleteText is shown because the logged-in uid 1 matches the post's uid.
		assertEquals(View.VISIBLE, activity.deleteText.getVisibility());
		activity.deleteText.performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		((BaseMyDialog) activity.getSupportFragmentManager().findFragmentByTag("deleteDynamic")).onConfirm();
		waitFor(activity::isFinishing);
		assertTrue(activity.isFinishing());
		// The page finishes with result code 100 for its caller.
		assertEquals(100, shadowOf(activity).getResultCode());
		assertEquals(0, Store.list("posts").size());
	}

	@Test
	public void aPostInTheCompanionsListIsLiked() throws Exception {
		MarsHomePageActivityTest.login(2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarsDynamicListActivity.class);
		intent.putExtra("uid", "1");
		MarsDynamicListActivity list = Robolectric.buildActivity(MarsDynamicListActivity.class, intent).setup().get();
		waitFor(() -> list.adapter.getCount() == 1);
		// getView builds a row with its click listeners attached; a bare FrameLayout is enough as
		// a parent for inflation.
		View row = list.adapter.getView(0, null, new FrameLayout(list));
		row.findViewById(R.id.ll_2).performClick();
		// Liking updates the adapter item's praise_count as well as the stored post.
		waitFor(() -> "1".equals(list.adapter.getItem(0).praise_count));
		assertEquals("1", post.get("praise_count").getAsString());
		assertEquals("1", list.adapter.getItem(0).praise_count);
	}
}
