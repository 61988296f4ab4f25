/*
 * Tests the wallet's points flow and the points-task flow against the qwbserver Store. top reads
 * whatever fragment now sits in left_menu_frame, where both WalletActivity and PointsTaskActivity
 * put their pages, so the tests follow navigation by checking its type. login pairs QwbApp's user
 * with a Store session. The last test sets a token that was never registered, and the mall then
 * stays closed.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.CreditMallActivity;
import com.lormenia.qwb.activity.PointsTaskActivity;
import com.lormenia.qwb.activity.WalletActivity;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/**
 * The points page of the wallet (user_info/integration) opens the points mall (user_info/duiba).
 * The point tasks (credittask/list) lead to the invite page (credittask/mycode, /myInvitelist).
 */
public class CreditTest extends ServerTestBase {

	private FragmentActivity activity;

	private Fragment top() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame);
	}

	private static void login() {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, 1);
	}

	@Test
	public void myPointsAndTheirRecordsOpenTheMall() throws Exception {
		login();
		activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
		WalletFragment home = (WalletFragment) activity.getSupportFragmentManager().findFragmentByTag(WalletFragment.FRAGMENT_TAG);
		// Wallet data must arrive before rl_credit is clicked.
		waitFor(() -> home.wallet != null);
		home.getView().findViewById(R.id.rl_credit).performClick();
		// The click replaces the page in left_menu_frame with CreditFragment, and the test also
		// waits for its creditData to load.
		waitFor(() -> top() instanceof CreditFragment && ((CreditFragment) top()).creditData != null);
		CreditFragment credit = (CreditFragment) top();
		// The seeded total is 110 points, spread over two records.
		assertEquals("110", ((TextView) credit.getView().findViewById(R.id.tv_total_credit)).getText().toString());
		assertEquals(2, credit.credits.size());

		credit.getView().findViewById(R.id.btn_credit_mall).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent mall = shadowOf(activity).getNextStartedActivity();
		assertEquals(CreditMallActivity.class.getName(), mall.getComponent().getClassName());
		// The mall URL ends with the user's uid and current points, for example uid 1 and credits
		// 110, the same total the page shows.
		assertTrue(mall.getStringExtra("url").endsWith("?uid=1&credits=110"));
	}

	@Test
	public void theInviteTaskOpensMyCodeAndTheFriendsItBrought() throws Exception {
		login();
		activity = Robolectric.buildActivity(PointsTaskActivity.class).setup().get();
		MyTaskFragment tasks = (MyTaskFragment) top();
		// Two tasks load, and the invite task sits at index 1.
		waitFor(() -> tasks.adapter.getCount() == 2);
		assertEquals("邀请好友", tasks.adapter.getItem(1).rulename);

		// performItemClick is given position 1, no view and id 0. The invite page it opens is then
		// found by TAG.
		tasks.listView.performItemClick(null, 1, 0);
		activity.getSupportFragmentManager().executePendingTransactions();
		InviteFriendsFragment invite = (InviteFriendsFragment) activity.getSupportFragmentManager().findFragmentByTag(InviteFriendsFragment.TAG);
		// The code and the friend list are loaded separately, so the wait needs both before either
		// is checked.
		waitFor(() -> "QWB001".equals(invite.inviteCodeView.getText().toString()) && invite.inviteAdapter.getCount() == 1);
		assertEquals("QWB001", invite.inviteCodeView.getText().toString());
		assertEquals("小红", invite.inviteAdapter.getItem(0).nickname);
		// The task list is hidden behind the invite page, not removed.
		assertTrue(tasks.isHidden());
	}

	@Test
	public void withoutAMallAddressFromTheServerTheMallStaysShut() throws Exception {
		UserInfo user = new UserInfo();
		user.uid = 1;
		// The token "expired" is never put in Store.sessions.
		user.token = "expired";
		QwbApp.getInstance().setUserInfo(user);
		// A plain activity with the left_menu_frame layout is enough to hold CreditFragment
		// directly.
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.setContentView(R.layout.left_menu_frame);
		CreditFragment credit = CreditFragment.newInstance();
		activity.getSupportFragmentManager().beginTransaction().add(R.id.left_menu_frame, credit).commitNow();
		credit.getView().findViewById(R.id.btn_credit_mall).performClick();
		// the points page's own request may answer with a toast of its own, before or after this one
		waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.net_error_service)));

		assertTrue(ShadowToast.showedToast(activity.getString(R.string.net_error_service)));
		// No mall activity was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
