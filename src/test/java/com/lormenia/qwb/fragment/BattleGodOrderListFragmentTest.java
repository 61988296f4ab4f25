/*
 * Tests the companion order list against marsOrders records built by order(). Each test adds one
 * order from customer uid 2 to companion pa_uid 1. It shows one OrderStatus tab as one of these
 * users and drives the row buttons or the fragment's callbacks directly. The assertions read the
 * same JsonObject the server changes in place, so waiting on its fields shows when each request
 * has landed.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.Store;

/** My companion orders by state; accept, cancel and finish them. */
public class BattleGodOrderListFragmentTest extends ServerTestBase {

	/**
	 * Sets both ostatus (a number) and status (a string) to ostatus, and returns the stored object
	 * so that tests can watch its fields change.
	 */
	private static JsonObject order(int ostatus, String payStatus) {
		JsonObject o = new JsonObject();
		o.addProperty("uid", 2);
		o.addProperty("pa_uid", "1");
		// order_sn is M followed by the state, so state 3 gives M3.
		o.addProperty("order_sn", "M" + ostatus);
		o.addProperty("ctime", "2026-12-15 10:00");
		o.addProperty("stime", "2026-12-15 12:00");
		o.addProperty("olong", "2");
		o.addProperty("price", "30");
		o.addProperty("netPay", "60");
		o.addProperty("coupon", "0");
		o.addProperty("ostatus", ostatus);
		o.addProperty("status", String.valueOf(ostatus));
		o.addProperty("pay_status", payStatus);
		o.addProperty("isEvaluate", "0");
		o.addProperty("cancel_reason", "");
		o.addProperty("left_min", "30");
		Store.list("marsOrders").add(o);
		return o;
	}

	/**
	 * Logs uid in with token-uid and shows the tab for status. Returns only once the adapter has a
	 * row, so callers can call row(fragment) right away.
	 */
	private static BattleGodOrderListFragment show(int uid, OrderStatus status) throws Exception {
		UserInfo user = new UserInfo();
		user.uid = uid;
		user.token = "token-" + uid;
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, uid);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		BattleGodOrderListFragment fragment = BattleGodOrderListFragment.newInstance(status);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		waitFor(() -> fragment.adapter.getCount() > 0);
		return fragment;
	}

	/** The order's row as the list lays it out (the adapter collapses it after the reply). */
	private static View row(BattleGodOrderListFragment fragment) {
		// Built anew on each call, so a second call after a reply gets a row for the item's
		// current state.
		return fragment.adapter.getView(0, null, new android.widget.ListView(fragment.getContext()));
	}

	@Test
	public void theCompanionRefundsAnOrderUnderWayFromTheOrdersPage() throws Exception {
		JsonObject o = order(3, "1");
		com.lormenia.qwb.activity.AccountScreensTest.loggedIn(1);
		FragmentActivity activity = Robolectric.buildActivity(com.lormenia.qwb.activity.MyOrderActivity.class).setup().get();
		activity.findViewById(R.id.rl_battle_god_order).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.view_pager);
		// The pager page index equals the enum's ordinal, and that page's fragment is taken from
		// the pager adapter under the same index.
		pager.setCurrentItem(OrderStatus.UNDER_WAY.ordinal());
		BattleGodOrderListFragment list = (BattleGodOrderListFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
				.getItem(OrderStatus.UNDER_WAY.ordinal());
		waitFor(() -> list.adapter != null && list.adapter.getCount() > 0);
		row(list).findViewById(R.id.btn_2).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		// btn_2 on an under-way row opens RefundReasonFragment in left_menu_frame. Confirming its
		// dialog sends the refund, after which status is 4 both in Store and in the list.
		RefundReasonFragment refund = (RefundReasonFragment) activity.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame);
		refund.reasonInput.setText("临时有事");
		refund.getView().findViewById(R.id.btn_confirm).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		refund.confirmDialog.onConfirm();
		waitFor(() -> "4".equals(list.adapter.getItem(0).status));
		assertEquals("4", o.get("status").getAsString());
		assertEquals("4", list.adapter.getItem(0).status);
	}

	@Test
	public void theCompanionAcceptsAnOrderWaitingForThem() throws Exception {
		JsonObject o = order(1, "0");
		BattleGodOrderListFragment fragment = show(1, OrderStatus.TO_BE_CONFIRMED);
		// Companion uid 1 sees isMars 1 on the row; onResult for position 0 accepts the order,
		// moving ostatus from 1 to 2.
		assertEquals("1", fragment.adapter.getItem(0).isMars);
		fragment.onResult(1, 0, row(fragment));
		waitFor(() -> o.get("ostatus").getAsInt() == 2);
		assertEquals(2, o.get("ostatus").getAsInt());
	}

	@Test
	public void theCustomerCancelsAnUnpaidOrder() throws Exception {
		JsonObject o = order(2, "0");
		BattleGodOrderListFragment fragment = show(2, OrderStatus.TO_BE_PAYED);
		// Customer uid 2 confirms cancelling the unpaid order at position 0, and ostatus goes from
		// 2 to 6.
		fragment.onConfirm(0, row(fragment));
		waitFor(() -> o.get("ostatus").getAsInt() == 6);
		assertEquals(6, o.get("ostatus").getAsInt());
	}

	@Test
	public void finishingAnUnpaidOrderIsRefusedAndAPaidOneFinishes() throws Exception {
		JsonObject o = order(3, "0");
		BattleGodOrderListFragment fragment = show(2, OrderStatus.UNDER_WAY);
		// Finishing with pay_status 0 is refused: the fragment records resultCode 5 and ostatus
		// stays 3. Once the order is marked paid, the same call finishes it and ostatus becomes 5.
		fragment.onCancel(0, row(fragment));
		waitFor(() -> fragment.resultCode == 5);
		assertEquals(5, fragment.resultCode);
		assertEquals(3, o.get("ostatus").getAsInt());

		o.addProperty("pay_status", "1");
		fragment.onCancel(0, row(fragment));
		waitFor(() -> o.get("ostatus").getAsInt() == 5);
		assertEquals(5, o.get("ostatus").getAsInt());
	}

	@Test
	public void thePaySheetsWeChatRowPaysWithWeChat() throws Exception {
		order(2, "0");
		BattleGodOrderListFragment fragment = show(2, OrderStatus.TO_BE_PAYED);
		row(fragment).findViewById(R.id.btn_2).performClick();
		android.view.ViewGroup sheet = (android.view.ViewGroup) com.lormenia.qwb.utils.DialogHelper.actionSheet.getContentView().findViewById(R.id.action_sheet_items);
		// Finds the WeChat Pay row by its label, so the test does not depend on the order of rows
		// in the sheet.
		for (int i = 0; i < sheet.getChildCount(); i++) {
			if ("WeChat Pay".equals(((android.widget.TextView) sheet.getChildAt(i)).getText().toString())) {
				sheet.getChildAt(i).performClick();
			}
		}
		// The expected outcome is the pay_dialog_unerected_wx toast, which is waited for because
		// it can appear after the click returns.
		String noWeChat = fragment.getString(R.string.pay_dialog_unerected_wx);
		waitFor(() -> noWeChat.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals(noWeChat, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
