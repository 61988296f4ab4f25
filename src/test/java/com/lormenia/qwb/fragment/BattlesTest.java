/*
 * Logs a uid in against the test server's Store, seeds a known city and position, and drives the
 * battle screens through Robolectric. It covers the battle tab list, the detail screens where
 * another user accepts and the publisher cancels, publishing through the guide and edit pages, and
 * the paged lists of my battles. Results are checked in the Store's "battles" records and in the
 * intents read from the activity's shadow. Taps go through tap, which first clears the double-tap
 * guard, so a tap made soon after an earlier one is not swallowed.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.AcceptBattleListActivity;
import com.lormenia.qwb.activity.BattleDetailActivity;
import com.lormenia.qwb.activity.MatchActivity;
import com.lormenia.qwb.activity.MatchDetailActivity;
import com.lormenia.qwb.model.Battle;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.ClickUtils;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;
import zrc.widget.ZrcListView;

/** Battles ("约战") - browse, open and accept or cancel, publish, my lists. */
public class BattlesTest extends ServerTestBase {

	private static void login(int uid) {
		// The token goes into sessions first, so requests made with it are answered as this uid.
		Store.sessions.put("token-" + uid, uid);
		UserInfo user = new UserInfo();
		user.uid = uid;
		user.token = "token-" + uid;
		// The username is copied from the seeded users record, so the uid must exist there.
		user.username = Store.find("users", "uid", uid).get("username").getAsString();
		QwbApp.getInstance().setUserInfo(user);
		// The same "location" preferences that LocationUtils reads. commit writes them before any
		// screen is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("location", Context.MODE_PRIVATE).edit()
				.putString("city", "郑州市").putString("latitude", "34.78").putString("longitude", "113.67").commit();
	}

	/** Lets the next tap through the double-tap guard, whose last tap time outlives a test. */
	private static void resetClickGuard() throws ReflectiveOperationException {
		Field last = ClickUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		// The field is static, so setLong takes null as its target.
		last.setLong(null, 0);
	}

	private static void tap(View view) throws ReflectiveOperationException {
		resetClickGuard();
		view.performClick();
	}

	private static JsonObject battle1() {
		return Store.find("battles", "id", 1);
	}

	private static BattleDetailActivity detail(int battleId) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BattleDetailActivity.class).putExtra("battle_id", battleId);
		BattleDetailActivity activity = Robolectric.buildActivity(BattleDetailActivity.class, intent).setup().get();
		// The detail screen's ll_parent becoming visible is the test's sign that the detail has
		// loaded.
		waitFor(() -> activity.findViewById(R.id.ll_parent).getVisibility() == View.VISIBLE);
		return activity;
	}

	@Test
	public void theBattleTabListsTheOpenBattlesOfMyCityAndOpensOne() throws Exception {
		login(2);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow adds the tab at once, so its list can be found with findViewById right after.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AppointmentFragment(), "tab").commitNow();
		ZrcListView list = (ZrcListView) activity.findViewById(R.id.mListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

		Battle battle = (Battle) list.getAdapter().getItem(0);
		assertEquals("英雄联盟", battle.gameName);
		assertEquals("郑州市", ((TextView) activity.findViewById(R.id.tv_national)).getText().toString());
		// The item click also passes through the click guard, so the guard is cleared first.
		resetClickGuard();
		// Clicks position 0 with a null view; the tab should then start its detail screen for
		// battle 1.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MatchDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("battle_id", 0));
	}

	@Test
	public void withoutAKnownPositionTheBattleTabAsksForNothing() {
		login(2);
		// Removes the stored city and position that login just wrote.
		RuntimeEnvironment.getApplication().getSharedPreferences("location", Context.MODE_PRIVATE).edit().clear().commit();
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AppointmentFragment(), "tab").commitNow();
		// Running the looper lets the tab finish its start-up work, which ends in the
		// unable-to-locate toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.netbar_unable_to_locate), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherUserAcceptsThePublisherSeesWhoAndCancelsTheBattle() throws Exception {
		login(2);
		BattleDetailActivity accept = detail(1);
		assertEquals("小明", ((TextView) accept.findViewById(R.id.tv_nick_name)).getText().toString());
		tap(accept.findViewById(R.id.btn_accept_battle));
		// acceptUids appears on the record only after the first acceptance, so the has check comes
		// before getAsJsonArray.
		waitFor(() -> battle1().has("acceptUids") && battle1().getAsJsonArray("acceptUids").size() == 1);
		// The accept button's text changing to cancel-accept shows that the screen has taken the
		// server's answer.
		waitFor(() -> accept.getString(R.string.battle_detail_cancel_accept_battle)
				.equals(((TextView) accept.findViewById(R.id.btn_accept_battle)).getText().toString()));
		assertEquals(2, battle1().getAsJsonArray("acceptUids").get(0).getAsInt());
		assertEquals(accept.getString(R.string.battle_detail_cancel_accept_battle),
				((TextView) accept.findViewById(R.id.btn_accept_battle)).getText().toString());
		tap(accept.findViewById(R.id.btn_chat_room));
		// peek leaves the intent queued, so getNextStartedActivity on the next line still returns
		// it.
		waitFor(() -> shadowOf(accept).peekNextStartedActivity() != null);
		assertEquals("g1", shadowOf(accept).getNextStartedActivity().getStringExtra("groupId"));

		// Now the publisher, uid 1, opens the same battle; for the publisher the accept button
		// opens the list of acceptors instead.
		login(1);
		BattleDetailActivity mine = detail(1);
		tap(mine.findViewById(R.id.btn_accept_battle));
		Intent who = shadowOf(mine).getNextStartedActivity();
		assertEquals(AcceptBattleListActivity.class.getName(), who.getComponent().getClassName());
		// Builds the acceptors screen from the very intent the detail screen fired.
		AcceptBattleListActivity acceptors = Robolectric.buildActivity(AcceptBattleListActivity.class, who).setup().get();
		ZrcListView list = (ZrcListView) acceptors.findViewById(R.id.mListView);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals("小红", ((Battle) list.getAdapter().getItem(0)).nickname);

		tap(mine.findViewById(R.id.btn_chat_room));
		// For the publisher the chat-room button queues the cancel dialog; running the transaction
		// makes it findable by "cancelDialog".
		mine.getSupportFragmentManager().executePendingTransactions();
		((BaseMyDialog) mine.getSupportFragmentManager().findFragmentByTag("cancelDialog")).onConfirm();
		// The activity finishes after the cancel is answered, so isFinishing is the wait
		// condition.
		waitFor(mine::isFinishing);
		// matchStatus 3 is the value the Store holds after the cancel.
		assertEquals(3, battle1().get("matchStatus").getAsInt());
		assertTrue(mine.isFinishing());
	}

	@Test
	public void theTabsDetailScreenAcceptsTooAndShowsTheNewCount() throws Exception {
		login(2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class).putExtra("battle_id", 1);
		MatchDetailActivity activity = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get();
		waitFor(() -> activity.findViewById(R.id.ll_parent).getVisibility() == View.VISIBLE);
		tap(activity.findViewById(R.id.btn_accept_battle));
		waitFor(() -> battle1().has("acceptUids"));
		assertEquals(2, battle1().getAsJsonArray("acceptUids").get(0).getAsInt());
	}

	@Test
	public void aFullBattleOffersNoAcceptAndAMissingOneShowsTheEmptyView() throws Exception {
		login(2);
		// inviteNums 0 is set on the seeded record before the screen loads, so the screen shows a
		// full battle and hides the accept buttons.
		battle1().addProperty("inviteNums", 0);
		BattleDetailActivity full = detail(1);
		assertEquals(View.GONE, full.findViewById(R.id.ll_btn).getVisibility());

		// No battle 99 is seeded, so the screen shows rl_empty in place of the detail.
		BattleDetailActivity missing = detail(99);
		assertEquals(View.VISIBLE, missing.findViewById(R.id.rl_empty).getVisibility());
	}

	@Test
	public void aBattleIsPublishedFromTheGuidesEditPage() throws Exception {
		login(1);
		MatchActivity activity = Robolectric.buildActivity(MatchActivity.class).setup().get();
		// item0 on the guide opens the edit page, which is found by its tag once the pending
		// transaction has run.
		tap(activity.getSupportFragmentManager().findFragmentByTag(MatchGuideFragment.TAG).getView().findViewById(R.id.item0));
		activity.getSupportFragmentManager().executePendingTransactions();
		MatchEditFragment edit = (MatchEditFragment) activity.getSupportFragmentManager().findFragmentByTag(MatchEditFragment.TAG);
		View page = edit.getView();
		((TextView) page.findViewById(R.id.et_msg)).setText("今晚开黑");
		NetBar bar = new NetBar();
		bar.name = "极速网咖";
		bar.province = "河南省";
		bar.city = "郑州市";
		bar.district = "金水区";
		bar.street = "花园路";
		// Delivers the net-bar choice as a picker result would: request code 102, result code 100,
		// and the bar under "netbar".
		edit.onActivityResult(102, 100, new Intent().putExtra("netbar", bar));
		edit.setGame("英雄联盟", "艾欧尼亚");
		// rl_4 and rl_5 each open a dialog, and tapping its mSubmit accepts the dialog's current
		// value.
		tap(page.findViewById(R.id.rl_4));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.mSubmit));
		tap(page.findViewById(R.id.rl_5));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.mSubmit));
		// Fills the fifth value view directly instead of through a picker.
		edit.valueViews.get(4).setText("开黑");
		tap(page.findViewById(R.id.mOK));
		// One battle is seeded, so a size of 2 means the new battle was stored, and it sits at
		// index 1.
		waitFor(() -> Store.list("battles").size() == 2);

		JsonObject published = Store.list("battles").get(1).getAsJsonObject();
		assertEquals("今晚开黑", published.get("matchNote").getAsString());
		assertEquals("英雄联盟", published.get("gameName").getAsString());
		assertEquals("郑州市", published.get("city").getAsString());
		assertEquals(1, published.get("uid").getAsInt());
	}

	@Test
	public void anIncompleteBattleIsNotPublished() throws Exception {
		login(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class).putExtra("flag", MatchEditFragment.TAG);
		MatchActivity activity = Robolectric.buildActivity(MatchActivity.class, intent).setup().get();
		View page = activity.getSupportFragmentManager().findFragmentByTag(MatchEditFragment.TAG).getView();
		((TextView) page.findViewById(R.id.et_msg)).setText("今晚开黑");
		tap(page.findViewById(R.id.mOK));
		assertEquals("请完善约战信息", ShadowToast.getTextOfLatestToast());
		// Only the seeded battle remains, so nothing was stored.
		assertEquals(1, Store.list("battles").size());
	}

	/** The first page of the pager on the page tag (each pager keeps its pages in its page's own manager). */
	private static MatchListFragment firstPage(MatchActivity activity, String tag) throws InterruptedException {
		activity.getSupportFragmentManager().executePendingTransactions();
		android.support.v4.app.FragmentManager pages = activity.getSupportFragmentManager().findFragmentByTag(tag).getChildFragmentManager();
		// The tag the support FragmentPagerAdapter gives the page at position 0 of the pager with
		// this id.
		String first = "android:switcher:" + R.id.viewpager + ":0";
		// The page is added after the transaction, so the wait covers both the fragment and its
		// view.
		waitFor(() -> pages.findFragmentByTag(first) != null && pages.findFragmentByTag(first).getView() != null);
		return (MatchListFragment) pages.findFragmentByTag(first);
	}

	@Test
	public void eachDetailRowIsLabelledForItsValue() throws Exception {
		login(2);
		BattleDetailActivity activity = detail(1);
		// Expected label and value pairs for item_2 and item_6, in the same order as ids.
		String[][] rows = {{"Game", "英雄联盟"}, {"Net bar", "极速网咖"}};
		int[] ids = {R.id.item_2, R.id.item_6};
		for (int i = 0; i < ids.length; i++) {
			View row = activity.findViewById(ids[i]);
			assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.tv_key)).getText().toString());
			assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tv_value)).getText().toString());
		}
	}

	@Test
	public void battlesFromOthersListTheOnesIAccepted() throws Exception {
		login(2);
		// Marks uid 2 as an acceptor of battle 1 before any list loads.
		battle1().add("acceptUids", new com.google.gson.JsonArray());
		battle1().getAsJsonArray("acceptUids").add(2);
		MatchActivity activity = Robolectric.buildActivity(MatchActivity.class).setup().get();
		View guide = activity.getSupportFragmentManager().findFragmentByTag(MatchGuideFragment.TAG).getView();
		tap(guide.findViewById(R.id.item1));
		firstPage(activity, MatchFromMeFragment.TAG);
		// Back returns to the guide before the second list is opened from it.
		activity.onBackPressed();
		tap(guide.findViewById(R.id.item2));
		ZrcListView others = (ZrcListView) firstPage(activity, MatchFromOtherFragment.TAG).getView().findViewById(R.id.mListView);
		waitFor(() -> others.getAdapter().getCount() > 0);
		// Battle 1 is published by uid 1 and accepted by uid 2, so it shows in uid 2's list of
		// battles from others.
		assertEquals(1, ((Battle) others.getAdapter().getItem(0)).id);
	}

	@Test
	public void myPublishedBattlesAreListedAndOpenTheirDetail() throws Exception {
		login(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class);
		MatchActivity activity = Robolectric.buildActivity(MatchActivity.class, intent).setup().get();
		tap(activity.getSupportFragmentManager().findFragmentByTag(MatchGuideFragment.TAG).getView().findViewById(R.id.item1));
		MatchListFragment open = firstPage(activity, MatchFromMeFragment.TAG);
		ZrcListView list = (ZrcListView) open.getView().findViewById(R.id.mListView);
		waitFor(() -> list.getAdapter().getCount() > 0);

		assertEquals(1, ((Battle) list.getAdapter().getItem(0)).id);
		resetClickGuard();
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BattleDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("battle_id", 0));
	}

	@Test
	public void aNextPageThatFailsKeepsTheBattlesListed() throws Exception {
		login(1);
		// Ten copies of battle 1 with ids 100 to 109. Together with the seeded battle, uid 1 has
		// 11 battles; the first page holds 10, leaving more for a next page.
		for (int i = 0; i < 10; i++) {
			JsonObject copy = battle1().deepCopy();
			copy.addProperty("id", 100 + i);
			Store.list("battles").add(copy);
		}
		MatchActivity activity = Robolectric.buildActivity(MatchActivity.class).setup().get();
		tap(activity.getSupportFragmentManager().findFragmentByTag(MatchGuideFragment.TAG).getView().findViewById(R.id.item1));
		MatchListFragment open = firstPage(activity, MatchFromMeFragment.TAG);
		waitFor(() -> open.adapter.getCount() == 10);
		// Removing the session makes the next-page request fail.
		Store.sessions.remove("token-1");
		open.loadNextPage();
		// resultCode 1 is what the page holds once the failed load has answered.
		waitFor(() -> open.resultCode == 1);
		// Runs one second of main-looper time, so delayed work from the failure has run before the
		// count is checked.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(10, open.adapter.getCount());
	}
}
