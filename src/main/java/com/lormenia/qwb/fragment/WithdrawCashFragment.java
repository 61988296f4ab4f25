/*
 * newInstance stores the balance text for display. withdraw checks the amount, account and
 * network, disables the submit button and posts ac mars_order and operate withdraw with the form
 * fields to WithdrawResponseHandler. onLoadFinished re-enables the button. onWithdrawSucceeded and
 * reload are package-visible, so helpers given this fragment can call them. The view is built once
 * and reused.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;

/**
 * Withdraws part of the balance to Alipay, WeChat or a bank card (draw_type 1, 2, 3). The page
 * that opened it (its target) reads the wallet again after a withdrawal.
 */
public class WithdrawCashFragment extends BaseBackFragment implements View.OnClickListener {

	public static final String TAG = WithdrawCashFragment.class.getSimpleName();

	EditText amountInput;
	LoadingDialog loadingDialog;
	private EditText accountInput;
	private EditText bankNameInput;
	private RadioGroup drawTypeGroup;
	private Button commitButton;

	public static WithdrawCashFragment newInstance(String balance) {
		WithdrawCashFragment fragment = new WithdrawCashFragment();
		Bundle args = new Bundle();
		args.putString("balance", balance);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_withdraw_cash, container, false);
			setTitle(R.string.withdraw_cash);
			backImageView.setOnClickListener(this);
			((TextView) rootView.findViewById(R.id.tv_balance)).setText(
					getString(R.string.yuan, getArguments().getString("balance")));
			amountInput = (EditText) rootView.findViewById(R.id.et_amount);
			accountInput = (EditText) rootView.findViewById(R.id.et_account);
			bankNameInput = (EditText) rootView.findViewById(R.id.et_bank_name);
			drawTypeGroup = (RadioGroup) rootView.findViewById(R.id.rg_draw_type);
			commitButton = (Button) rootView.findViewById(R.id.btn_commit);
			commitButton.setOnClickListener(this);
			// Posted 200 ms after the view is built; it runs once per inflation, not when the
			// cached view is returned.
			ThreadUtils.postDelayed(new WithdrawCashRunnable(this), 200L);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * Maps the checked button to draw_type: rb_wx gives "2" and rb_bank gives "3"; anything else,
	 * including nothing checked, gives "1".
	 */
	private String drawType() {
		switch (drawTypeGroup.getCheckedRadioButtonId()) {
			case R.id.rb_wx:
				return "2";
			case R.id.rb_bank:
				return "3";
			default:
				return "1";
		}
	}

	private void withdraw() {
		String amount = amountInput.getText().toString().trim();
		// Anything that parses to zero or less is refused, for example "0" or "-3"; "12.5" passes.
		if (NumberUtils.parseFloatSafe(amount) <= 0) {
			ToastUtils.show(context, R.string.withdraw_amount_empty, 2000);
			return;
		}
		// An account is required for every draw type; the bank name is sent even when it is blank.
		if (TextUtils.isEmpty(accountInput.getText().toString().trim())) {
			ToastUtils.show(context, R.string.withdraw_account_empty, 2000);
			return;
		}
		// The input checks run before the network test, so input errors are shown even when
		// offline.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			showResult(555, getString(R.string.net_error));
			return;
		}
		KeyboardUtils.hideKeyboard(amountInput, context);
		// The button stays disabled until onLoadFinished runs, so a second tap cannot send a
		// second withdrawal while this one is pending.
		commitButton.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("ac", "mars_order");
		params.put("operate", "withdraw");
		// The trimmed text is sent as typed, not the parsed number, so "12.50" goes out as
		// "12.50".
		params.put("amount", amount);
		params.put("draw_type", drawType());
		params.put("account", accountInput.getText().toString().trim());
		params.put("bankname", bankNameInput.getText().toString().trim());
		NetworkUtils.post(params, new WithdrawResponseHandler(this));
	}

	final void onLoadFinished() {
		commitButton.setEnabled(true);
	}

	/** The request is sent: this page closes. */
	final void onWithdrawSucceeded() {
		// The view is reused, so clearing the amount keeps the old value from showing if this page
		// is opened again.
		amountInput.setText("");
		fragmentManager.popBackStack();
	}

	/** The page that opened this one reads the wallet again. */
	final void reload() {
		// With no target fragment nobody is told. The request code is whatever the opener set, and
		// no data Intent is sent.
		if (getTargetFragment() != null) {
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_bar_back:
				// The keyboard is hidden before leaving so it does not stay open over the previous
				// page.
				KeyboardUtils.hideKeyboard(amountInput, context);
				fragmentManager.popBackStack();
				break;
			case R.id.btn_commit:
				withdraw();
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
