/*
 * Handles the change-password response. onStart disables submit and shows loading. onFinish calls
 * onPasswordChanged and hides the keyboard on every outcome, and neither calls super. On code 100
 * it logs in again with the account given at construction, pops the back stack and shows a long
 * toast.
 */
package com.lormenia.qwb.fragment;

import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class ChangePasswordHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final ChangePasswordFragment fragment;
	/**
	 * The account used for the automatic login once the change succeeds.
	 */
	final String account;

	ChangePasswordHandler(ChangePasswordFragment fragment, String account) {
		this.fragment = fragment;
		this.account = account;
	}

	@Override
	public void onStart() {
		fragment.submitButton.setEnabled(false);
		fragment.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		fragment.onPasswordChanged();
		KeyboardUtils.hideKeyboard(fragment.submitButton, fragment.context);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		try {
			String resp = new String(response);
			Logger.logDebug(resp);
			JSONObject jsonObject = new JSONObject(resp);
			// getInt and getString throw when a key is missing; the broad catch then reports 444
			// with the exception text.
			int resultCode = jsonObject.getInt("resultCode");
			String msg = jsonObject.getString("msg");
			fragment.showResult(resultCode, msg);
			if (resultCode == 100) {
				// 密码修改成功后登录
				AccountManager.autoLogin(fragment.context, account);
				fragment.getActivity().getSupportFragmentManager().popBackStack();
				Toast.makeText(fragment.context, "自动登录成功", Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			Logger.logError(e.toString());
			fragment.showResult(444, e.toString() + 3);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response,
			Throwable error) {
		// Network failure shows 555 only while attached, because getString needs an activity.
		if (fragment.isAdded()) {
			fragment.showResult(555,
					fragment.getString(R.string.connect_fail));
		}
	}
}
