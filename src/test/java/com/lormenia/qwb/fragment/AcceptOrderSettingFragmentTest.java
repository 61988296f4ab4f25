/*
 * Each test logs a uid in by setting the app's user and registering the same token in the test
 * server's Store sessions. It hosts the fragment in a plain FragmentActivity and waits for the
 * settings load before driving the UI. For uid 1 the saved values are then read back from the
 * Store's "mars" record; for uid 2 the load answers with resultCode 0 and the server's message is
 * shown as a toast. The price and game sub-pages are opened by clicking rows and are found by
 * their tags.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/** A companion reads and saves their order-taking settings. */
public class AcceptOrderSettingFragmentTest extends ServerTestBase {

	private static AcceptOrderSettingFragment show(int uid) {
		UserInfo user = new UserInfo();
		user.uid = uid;
		user.token = "token-" + uid;
		QwbApp.getInstance().setUserInfo(user);
		// The request carries user.token, and the Store's sessions map that token back to this
		// uid.
		Store.sessions.put(user.token, uid);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Gives the bare activity a left_menu_frame container for the fragment.
		activity.setContentView(R.layout.left_menu_frame);
		AcceptOrderSettingFragment fragment = AcceptOrderSettingFragment.newInstance();
		// commitNow attaches the fragment synchronously, so its view and value views exist on
		// return.
		activity.getSupportFragmentManager().beginTransaction().add(R.id.left_menu_frame, fragment).commitNow();
		return fragment;
	}

	@Test
	public void theSettingsAreShownAndSavingStoresThem() throws Exception {
		AcceptOrderSettingFragment fragment = show(1);
		// setting is assigned once the load answers; the value views asserted next are filled from
		// it.
		waitFor(() -> fragment.setting != null);
		assertEquals("带你上分", fragment.valueViews[0].getText().toString());
		assertEquals(fragment.getString(R.string.accept_order_cycle_everyday), fragment.valueViews[2].getText().toString());
		assertEquals("10:00-22:00", fragment.valueViews[3].getText().toString());

		((RadioGroup) fragment.getView().findViewById(R.id.rg_is_accept)).check(R.id.rb_no);
		fragment.getView().findViewById(R.id.item_4).performClick();
		// The click on item_4 comes first, and then the time callback is called directly with
		// hours 9 and 18, which the save sends as "09-18".
		fragment.onTimeSelected(9, 18);
		fragment.getView().findViewById(R.id.btn_save).performClick();
		// The record is fetched before the save finishes, and the wait polls this same object, so
		// the wait can only end if the Store updates it in place.
		JsonObject mars = Store.find("mars", "a_uid", "1");
		// Waits for receive_status to become "2", the value sent for the rb_no choice made above.
		waitFor(() -> "2".equals(mars.has("receive_status") ? mars.get("receive_status").getAsString() : ""));
		assertEquals("2", mars.get("receive_status").getAsString());
		assertEquals("09-18", mars.get("receive_time").getAsString());
		assertEquals("1,2,3,4,5,6,7", mars.get("receive_week").getAsString());
		assertEquals("金水区", mars.get("areas").getAsString());
	}

	@Test
	public void someoneWhoIsNotACompanionGetsNoSettings() throws Exception {
		AcceptOrderSettingFragment fragment = show(2);
		waitFor(() -> fragment.setting != null);
		assertEquals(0, fragment.setting.resultCode);
		assertEquals("您还不是战神", ShadowToast.getTextOfLatestToast());
		// The load gave no settings, so the first value view is left empty.
		assertEquals("", ((TextView) fragment.valueViews[0]).getText().toString());
	}

	@Test
	public void savingSettingsThatDidNotLoadGetsTheServersAnswer() throws Exception {
		AcceptOrderSettingFragment fragment = show(2);
		waitFor(() -> fragment.setting != null);
		// Clears the toast left by the load, so the wait below sees only the save's answer.
		ShadowToast.reset();
		fragment.getView().findViewById(R.id.btn_save).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您还不是战神", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pricesPickedOnThePricePageComeBackToTheSettings() throws Exception {
		AcceptOrderSettingFragment fragment = show(1);
		waitFor(() -> fragment.setting != null);
		fragment.getView().findViewById(R.id.item_6).performClick();
		// The click only queues the transaction; executing it makes the price page findable by its
		// tag.
		fragment.getFragmentManager().executePendingTransactions();
		AcceptOrderPriceFragment prices = (AcceptOrderPriceFragment) fragment.getFragmentManager().findFragmentByTag(AcceptOrderPriceFragment.TAG);
		prices.getView().findViewById(R.id.item_1).performClick();
		// clickRow taps a row by its index in the action sheet. The picks in rows 3 and 5 lead to
		// the prices asserted below.
		clickRow(prices.loadingDialog, 3);
		prices.getView().findViewById(R.id.item_2).performClick();
		clickRow(prices.progressView, 5);
		prices.getView().findViewById(R.id.btn_save).performClick();
		// Saving the price page first hands its prices back to the settings page; the settings
		// save then sends them.
		fragment.getView().findViewById(R.id.btn_save).performClick();
		JsonObject mars = Store.find("mars", "a_uid", "1");
		waitFor(() -> "40.00".equals(mars.get("price_online").getAsString()));
		assertEquals("40.00", mars.get("price_online").getAsString());
		assertEquals("60.00", mars.get("price").getAsString());
	}

	@Test
	public void aTickedGameIsDeletedOnTheGamesPageAndTheListComesBack() throws Exception {
		AcceptOrderSettingFragment fragment = show(1);
		waitFor(() -> fragment.setting != null);
		fragment.getView().findViewById(R.id.item_2).performClick();
		fragment.getFragmentManager().executePendingTransactions();
		GameInfoFragment games = (GameInfoFragment) fragment.getFragmentManager().findFragmentByTag(GameInfoFragment.TAG);
		waitFor(() -> games.adapter.getCount() == 1);
		assertEquals("英雄联盟", games.adapter.getItem(0).gameName);
		// Calls the games page's check listener directly, as a tick on row 0 would.
		new GameInfoCheckListener(games).onItemChecked(0, true);
		games.deleteText.performClick();
		waitFor(() -> games.adapter.getCount() == 0);
		games.backImageView.performClick();
		// Going back returns to the settings, whose game list no longer holds the deleted game.
		assertEquals(0, fragment.gameDetails.size());
	}

	/**
	 * Taps the row-th child of the sheet's item container, the same as touching that row.
	 */
	private static void clickRow(com.lormenia.qwb.widget.ActionSheet sheet, int row) {
		((android.view.ViewGroup) sheet.getContentView().findViewById(R.id.action_sheet_items)).getChildAt(row).performClick();
	}
}
