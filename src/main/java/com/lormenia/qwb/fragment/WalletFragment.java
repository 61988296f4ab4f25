/*
 * Builds its view once and reuses it. It loads the wallet with a POST of ac user_info and operate
 * wallet when the activity is created, and again each time the fragment is unhidden. The reply
 * goes to WalletResponseHandler, which is given this fragment; wallet, loadingDialog, showWallet
 * and onLoadFinished are package-visible for such helpers. Sub-pages are added over this one while
 * it is hidden, which is why onHiddenChanged fires on return.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Wallet;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.LoadingDialog;

/**
 * Wallet home: balance, number of usable coupons and points, each row opening its page (balance,
 * coupon list, points) over this one. The wallet is read again whenever the page shows again.
 */
public class WalletFragment extends BaseBackFragment implements View.OnClickListener {

	public static final String FRAGMENT_TAG = WalletFragment.class.getSimpleName();

	/**
	 * Holds the last wallet read, or null before the first reply; showWallet needs it to be
	 * non-null.
	 */
	Wallet wallet;
	LoadingDialog loadingDialog;
	private TextView balanceText;
	private TextView couponText;
	private TextView creditText;

	public static WalletFragment newInstance() {
		return new WalletFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept across view recreation. On later calls it is first detached from
		// its old parent, because a view can have only one parent and adding it again would throw.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_wallet, container, false);
			setTitle(R.string.label_tv_my_wallet);
			backImageView.setOnClickListener(this);
			balanceText = (TextView) rootView.findViewById(R.id.tv_balance);
			couponText = (TextView) rootView.findViewById(R.id.tv_coupon_count);
			creditText = (TextView) rootView.findViewById(R.id.tv_credit);
			rootView.findViewById(R.id.rl_balance).setOnClickListener(this);
			rootView.findViewById(R.id.rl_coupon).setOnClickListener(this);
			rootView.findViewById(R.id.rl_credit).setOnClickListener(this);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This is the first load; onHiddenChanged covers later returns, because push hides this
		// page rather than replacing it.
		loadWallet();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadWallet();
		}
	}

	private void loadWallet() {
		// With no network, the request is skipped and code 555 with the network message is shown;
		// wallet keeps its last value.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			showResult(555, getString(R.string.net_error));
			return;
		}
		RequestParams params = new RequestParams();
		params.put("ac", "user_info");
		params.put("operate", "wallet");
		NetworkUtils.post(params, new WalletResponseHandler(this));
	}

	/** Called after every wallet request; the rows open only once a wallet has been read. */
	final void onLoadFinished() {
		// loaded is false when no reply has been read yet or the last one had a code other than
		// 100.
		boolean loaded = wallet != null && wallet.resultCode == 100;
		rootView.findViewById(R.id.rl_balance).setEnabled(loaded);
	}

	final void showWallet() {
		// Call only after wallet is set. The balance is formatted through R.string.yuan;
		// couponCount and credit go to setText unformatted.
		balanceText.setText(getString(R.string.yuan, wallet.balance));
		couponText.setText(wallet.couponCount);
		creditText.setText(wallet.credit);
	}

	/** Adds page over this one on the back stack under name, so back returns here. */
	private void push(Fragment page, String tag) {
		// add plus hide keeps this fragment alive under the new page. addToBackStack pops the page
		// and shows this one again, and commitAllowingStateLoss commits even after state is saved,
		// so the change can be lost on restore.
		PageTracker.beginTransaction(fragmentManager)
				.add(R.id.left_menu_frame, page, tag)
				.hide(this)
				.addToBackStack(tag)
				.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_bar_back:
				// Back on this page finishes the whole activity rather than popping the back
				// stack.
				activity.finish();
				break;
			case R.id.rl_balance:
				push(BalanceFragment.newInstance(), BalanceFragment.TAG);
				break;
			case R.id.rl_coupon:
				push(CouponListFragment.newInstance(), CouponListFragment.FRAGMENT_TAG);
				break;
			case R.id.rl_credit:
				push(CreditFragment.newInstance(), CreditFragment.FRAGMENT_TAG);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, FRAGMENT_TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(context, FRAGMENT_TAG);
	}
}
