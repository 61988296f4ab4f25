/*
 * Checks the wallet screens against the test server's Store: the balance and its records,
 * withdrawing cash, real-name verification, the wallet home, the coupon list and a record's parcel
 * round trip. Tests log in with login and then either host a BalanceFragment in a bare
 * FragmentActivity through openBalance or build WalletActivity itself. Each screen replaces the
 * previous one in left_menu_frame, so top() reads the current screen, and tests poll it with
 * waitFor until the server's replies are applied. User 1 starts with a balance of 128.50, and user
 * 2 has no auth_status.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.model.Wallet;

import android.content.Intent;

import com.lormenia.qwb.activity.CouponDetailActivity;
import com.lormenia.qwb.activity.WalletActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/**
 * The balance page (records, withdraw) and real-name verification, hosted in
 * the wallet's container as WalletActivity hosts them (type 7, flag "1").
 */
public class WalletTest extends ServerTestBase {

	/**
	 * The activity is set by openBalance or by a test before top() or the string lookups use it.
	 */
	private FragmentActivity activity;

	/**
	 * The token becomes both the app's user token and a Store session key, so requests made with
	 * it resolve to this uid.
	 */
	private void login(int uid) {
		UserInfo user = new UserInfo();
		user.uid = uid;
		user.token = "token-" + uid;
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, uid);
	}

	private BalanceFragment openBalance() throws Exception {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The layout supplies the left_menu_frame container that the balance, list, detail,
		// withdraw and real-name fragments replace each other in.
		activity.setContentView(R.layout.left_menu_frame);
		BalanceFragment balance = BalanceFragment.newInstance();
		activity.getSupportFragmentManager().beginTransaction()
				.add(R.id.left_menu_frame, balance, BalanceFragment.FRAGMENT_TAG).commitNow();
		// The test treats a non-null tagLayout as the sign that the balance view is ready to be
		// read and clicked.
		waitFor(() -> balance.tagLayout != null);
		return balance;
	}

	private Fragment top() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame);
	}

	private static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	private static String balanceOf(int uid) {
		// The balance is read as text, so "100.00" and "128.50" are compared exactly, trailing
		// zeros included.
		return Store.find("users", "uid", uid).get("balance").getAsString();
	}

	@Test
	public void theBalanceItsRecordsAndOneRecordsDetails() throws Exception {
		login(1);
		BalanceFragment balance = openBalance();
		assertEquals("128.50元", text(balance, R.id.tv_balance));

		balance.getView().findViewById(R.id.rl_balance_list).performClick();
		// The list is waited on until its single record has loaded, not just until the fragment is
		// on top.
		waitFor(() -> top() instanceof BalanceListFragment && ((BalanceListFragment) top()).serverView.getCount() == 1);
		BalanceListFragment list = (BalanceListFragment) top();
		assertEquals("陪玩收入", list.serverView.getItem(0).tradeType);

		list.a(list.listView, null, 0, 0);
		waitFor(() -> top() instanceof BalanceDetailFragment && ((BalanceDetailFragment) top()).wallet != null);
		assertEquals("M1001", ((BalanceDetailFragment) top()).wallet.order_sn);
	}

	@Test
	public void withdrawingTakesTheAmountOffTheBalance() throws Exception {
		login(1);
		BalanceFragment balance = openBalance();
		balance.getView().findViewById(R.id.btn_withdraw).performClick();
		waitFor(() -> top() instanceof WithdrawCashFragment);
		WithdrawCashFragment withdraw = (WithdrawCashFragment) top();
		// 128.50 minus 28.5 leaves 100.00, which is checked both on screen and in Store.
		withdraw.amountInput.setText("28.5");
		((TextView) withdraw.getView().findViewById(R.id.et_account)).setText("13800000001");
		withdraw.getView().findViewById(R.id.btn_commit).performClick();
		// After the withdrawal the same BalanceFragment instance returns to the top and shows the
		// new balance.
		waitFor(() -> top() == balance && "100.00元".equals(text(balance, R.id.tv_balance)));

		assertEquals("100.00", balanceOf(1));
		assertEquals("100.00元", text(balance, R.id.tv_balance));
		// The withdrawal adds a record after the stored one. Index 1 is that record, and its
		// status must be "2".
		assertEquals("2", Store.list("balances").get(1).getAsJsonObject().get("status").getAsString());
	}

	@Test
	public void withdrawingMoreThanTheBalanceIsRefused() throws Exception {
		login(1);
		BalanceFragment balance = openBalance();
		// The form is opened by calling showWithdrawCash directly rather than through the withdraw
		// button.
		balance.showWithdrawCash();
		waitFor(() -> top() instanceof WithdrawCashFragment);
		WithdrawCashFragment withdraw = (WithdrawCashFragment) top();
		// 500 exceeds 128.50, so the form must only toast, leaving the stored balance unchanged
		// and itself on top.
		withdraw.amountInput.setText("500");
		((TextView) withdraw.getView().findViewById(R.id.et_account)).setText("13800000001");
		withdraw.getView().findViewById(R.id.btn_commit).performClick();
		waitFor(() -> "提现金额超过余额".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("提现金额超过余额", ShadowToast.getTextOfLatestToast());
		assertEquals("128.50", balanceOf(1));
		assertTrue(top() instanceof WithdrawCashFragment);
	}

	@Test
	public void withdrawingNeedsAVerifiedName() throws Exception {
		login(2);
		BalanceFragment balance = openBalance();
		// User 2 has no verified name, so the withdraw button toasts real_name_not_commit and
		// pushes no form.
		balance.getView().findViewById(R.id.btn_withdraw).performClick();
		waitFor(() -> activity.getString(R.string.real_name_not_commit).equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(activity.getString(R.string.real_name_not_commit), ShadowToast.getTextOfLatestToast());
		assertFalse(top() instanceof WithdrawCashFragment);
	}

	@Test
	public void aNewUserSendsNameAndIdCardForVerification() throws Exception {
		login(2);
		BalanceFragment balance = openBalance();
		balance.getView().findViewById(R.id.rl_real_name).performClick();
		waitFor(() -> top() instanceof RealNameFragment);
		RealNameFragment form = (RealNameFragment) top();
		// The form starts in state 4 for user 2 and must reach state 1 once Store records
		// auth_status "1".
		assertEquals(4, form.state);

		form.nameInput.setText("李四");
		((TextView) form.getView().findViewById(R.id.et_id_card)).setText("11010519491231002X");
		form.getView().findViewById(R.id.btn_commit).performClick();
		waitFor(() -> top() instanceof RealNameFragment && ((RealNameFragment) top()).state == 1);

		assertEquals(1, ((RealNameFragment) top()).state);
		assertEquals("1", Store.find("users", "uid", 2).get("auth_status").getAsString());
		assertEquals("李四", Store.find("users", "uid", 2).get("rz_name").getAsString());
	}

	@Test
	public void anInvalidIdCardIsNotSent() throws Exception {
		login(2);
		BalanceFragment balance = openBalance();
		// Calling handleAuthStatus with the not-authenticated status opens RealNameFragment the
		// same way the row click does.
		BalanceFragment.handleAuthStatus(balance, "real_name_not_authentication", 0);
		waitFor(() -> top() instanceof RealNameFragment);
		RealNameFragment form = (RealNameFragment) top();
		form.nameInput.setText("李四");
		((TextView) form.getView().findViewById(R.id.et_id_card)).setText("110105194912310021");
		// This id card differs from the one accepted in the previous test. The refusal toast is
		// checked without waiting, and the missing auth_status shows that nothing reached Store.
		form.getView().findViewById(R.id.btn_commit).performClick();

		assertEquals(activity.getString(R.string.real_name_error), ShadowToast.getTextOfLatestToast());
		assertFalse(Store.find("users", "uid", 2).has("auth_status"));
	}

	@Test
	public void theWalletHomeShowsBalanceCouponsAndPoints() throws Exception {
		login(1);
		// Built without extras, WalletActivity shows WalletFragment under its FRAGMENT_TAG. A
		// non-null wallet means the home data has loaded.
		activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
		WalletFragment home = (WalletFragment) activity.getSupportFragmentManager().findFragmentByTag(WalletFragment.FRAGMENT_TAG);
		waitFor(() -> home.wallet != null);

		assertEquals("128.50元", text(home, R.id.tv_balance));
		assertEquals("2", text(home, R.id.tv_coupon_count));
		assertEquals("110", text(home, R.id.tv_credit));
		// Tapping the balance row must push BalanceFragment into left_menu_frame.
		home.getView().findViewById(R.id.rl_balance).performClick();
		waitFor(() -> top() instanceof BalanceFragment);
		assertTrue(top() instanceof BalanceFragment);
	}

	@Test
	public void theCouponListOpensACouponsDetails() throws Exception {
		login(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class);
		// Type 4 with flag "0" starts WalletActivity on CouponListFragment, so top() can be cast
		// at once and the test then waits for both coupons.
		intent.putExtra("type", 4);
		intent.putExtra("flag", "0");
		activity = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
		CouponListFragment list = (CouponListFragment) top();
		waitFor(() -> list.adapter.getCount() == 2);
		assertEquals(2, list.adapter.getCount());

		list.a(list.listView, null, 0, 0);
		// The item click only records an intent for CouponDetailActivity. The detail is then built
		// separately from coupon_id 1.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(CouponDetailActivity.class.getName(), detail.getComponent().getClassName());

		Intent byId = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class);
		byId.putExtra("coupon_id", 1);
		CouponDetailActivity coupon = Robolectric.buildActivity(CouponDetailActivity.class, byId).setup().get();
		// The title view may be missing or empty until coupon 1 has loaded, so both conditions are
		// polled.
		waitFor(() -> coupon.findViewById(R.id.mRechargeTitleTv) != null
				&& "5元".equals(((TextView) coupon.findViewById(R.id.mRechargeTitleTv)).getText().toString()));
		assertEquals("5元", ((TextView) coupon.findViewById(R.id.mRechargeTitleTv)).getText().toString());
	}

	@Test
	public void aRecordKeepsItsDetailsThroughAParcel() {
		Wallet record = new Wallet();
		record.id = "7";
		record.bankname = "工商银行";
		// The Bundle from newArguments is written out and the parcel rewound to position 0 before
		// reading. It is read with Wallet's class loader so the "data" Parcelable can be rebuilt
		// with id and bank name intact.
		Parcel parcel = Parcel.obtain();
		BalanceDetailFragment.newArguments(BalanceType.Out_Bank, record).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Wallet copy = parcel.readBundle(Wallet.class.getClassLoader()).getParcelable("data");
		assertEquals("7", copy.id);
		assertEquals("工商银行", copy.bankname);
	}
}
