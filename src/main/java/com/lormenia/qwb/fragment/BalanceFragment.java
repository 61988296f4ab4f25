/*
 * Sends the wallet request (ac=mars_order, operate=balance) and gives BalanceInfoHandler a type
 * for what follows; onRequestFinished then paints the page from tagLayout. Pages opened from here
 * are added over this one with this fragment as target, so their onActivityResult call reloads the
 * wallet. The view is inflated once and kept when the view is created again.
 */
package com.lormenia.qwb.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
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
 * Balance page: the balance, the real-name state, withdraw, the balance records and, while the
 * balance is frozen, the freeze notice. Each action first reads the wallet again (see
 * BalanceInfoHandler for what each request type does next).
 */
public class BalanceFragment extends BaseBackFragment implements View.OnClickListener {

	public static final String TAG = BalanceFragment.class.getSimpleName();
	public static final String FRAGMENT_TAG = TAG;
	/**
	 * Set on every page opened with a target here; onActivityResult does not check it and reloads
	 * for any code.
	 */
	private static final int REQUEST_REFRESH = 1;

	/** The last wallet read. */
	Wallet tagLayout;
	/** Shown while a wallet request runs. */
	LoadingDialog imageGrid;
	private TextView balanceText;
	private TextView realNameText;
	private View freezeView;

	public static BalanceFragment newInstance() {
		return new BalanceFragment();
	}

	/**
	 * Opens the real-name page for the wallet's auth status: the form when nothing was submitted
	 * (0), else the pending, failed or verified state. This page is told when a form is sent.
	 */
	static void handleAuthStatus(BalanceFragment fragment, String tag, int authStatus) {
		// An auth status of 0 becomes 4 for RealNameFragment; 1, 2 and 3 pass through unchanged.
		RealNameFragment realName = RealNameFragment.newInstance(authStatus == 0 ? 4 : authStatus);
		realName.setTargetFragment(fragment, REQUEST_REFRESH);
		// add plus hide, not replace, keeps this fragment and its view alive under the new page,
		// and addToBackStack lets back reveal it again; commitAllowingStateLoss commits even after
		// state was saved.
		PageTracker.beginTransaction(fragment.fragmentManager)
				.add(R.id.left_menu_frame, realName, tag)
				.hide(fragment)
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageGrid = new LoadingDialog(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView survives view destruction, so the layout and listeners are set up only on the
		// first call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_balance, container, false);
			setTitle(R.string.balance_title);
			backImageView.setOnClickListener(this);
			balanceText = (TextView) rootView.findViewById(R.id.tv_balance);
			realNameText = (TextView) rootView.findViewById(R.id.tv_real_name);
			freezeView = rootView.findViewById(R.id.tv_freeze);
			freezeView.setOnClickListener(this);
			rootView.findViewById(R.id.rl_real_name).setOnClickListener(this);
			rootView.findViewById(R.id.btn_withdraw).setOnClickListener(this);
			rootView.findViewById(R.id.rl_balance_list).setOnClickListener(this);
		} else {
			// The kept view may still sit in its old container; a view can have only one parent,
			// so it is detached before being returned.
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
		// Type 1 only shows the wallet, so opening the page triggers no follow-up action.
		load(1);
	}

	/** A real-name form or a withdrawal was sent from a page opened here. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the request and result codes are, including a cancelled page.
		load(1);
	}

	/** Reads the wallet; type 1 only shows it, 3 opens real name, 4 withdraw, 5 the freeze reason. */
	final void load(int type) {
		// Offline, nothing is sent and BalanceInfoHandler never runs, so the action for types 3, 4
		// and 5 does not happen.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			showResult(555, getString(R.string.net_error));
			return;
		}
		RequestParams params = new RequestParams();
		params.put("ac", "mars_order");
		params.put("operate", "balance");
		NetworkUtils.post(params, new BalanceInfoHandler(this, type));
	}

	/** Shows the last wallet read. */
	@Override
	public void onRequestFinished() {
		// Nothing is painted before the first successful read or after the fragment is detached.
		if (tagLayout == null || tagLayout.resultCode != 100 || !isAdded()) {
			return;
		}
		balanceText.setText(getString(R.string.yuan, tagLayout.balance));
		// A null auth_status counts as "0", so the string switch cannot throw; "3" shows rz_name
		// in place of a status text.
		switch (tagLayout.auth_status == null ? "0" : tagLayout.auth_status) {
			case "1":
				realNameText.setText(R.string.real_name_pending);
				break;
			case "2":
				realNameText.setText(R.string.real_name_fail);
				break;
			case "3":
				realNameText.setText(tagLayout.rz_name);
				break;
			default:
				realNameText.setText(R.string.real_name_not_commit);
				break;
		}
		// The freeze notice shows only when status is exactly "1".
		freezeView.setVisibility("1".equals(tagLayout.status) ? View.VISIBLE : View.GONE);
	}

	final void showWithdrawCash() {
		// Reads tagLayout.balance, so this must follow a successful wallet read.
		WithdrawCashFragment page = WithdrawCashFragment.newInstance(tagLayout.balance);
		page.setTargetFragment(this, REQUEST_REFRESH);
		PageTracker.beginTransaction(fragmentManager)
				.add(R.id.left_menu_frame, page, WithdrawCashFragment.TAG)
				.hide(this)
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	final void showFreezeReason() {
		// desc from the last wallet read is the dialog's message.
		new AlertDialog.Builder(context)
				.setTitle(R.string.balance_frozen)
				.setMessage(tagLayout.desc)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_bar_back:
				// With an empty back stack this is the first page, so back closes the screen.
				if (fragmentManager.getBackStackEntryCount() == 0) {
					activity.finish();
				} else {
					fragmentManager.popBackStack();
				}
				break;
			case R.id.rl_real_name:
				load(3);
				break;
			case R.id.btn_withdraw:
				load(4);
				break;
			case R.id.tv_freeze:
				load(5);
				break;
			case R.id.rl_balance_list:
				// The records page gets no target fragment, so coming back from it does not reload
				// the wallet.
				PageTracker.beginTransaction(fragmentManager)
						.add(R.id.left_menu_frame, BalanceListFragment.newInstance(), BalanceListFragment.TAG)
						.hide(this)
						.addToBackStack(null)
						.commitAllowingStateLoss();
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(context, TAG);
	}
}
