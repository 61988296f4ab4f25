/*
 * Sends each tap on the login page to the LoginFragment method that handles it. The QQ and WeChat
 * icons share one branch. That branch locks both icons and shows the fragment's loading dialog
 * before the platform sign-in starts, so the dialog is already up when LoginResultCallback later
 * dismisses it.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.LoginAndRegisterActivity;
import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * The taps of the login page: close, the register page, login, forgotten password, net-bar login
 * and the QQ/WeChat sign-in, during which both icons stay disabled.
 */
class LoginClickHandler extends ClickHandler {

	final LoginFragment fragment;

	LoginClickHandler(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_close:
			fragment.getActivity().finish();
			break;
		case R.id.action_bar_join:
			((LoginAndRegisterActivity) fragment.getActivity()).showPage(LoginAndRegisterActivity.PAGE_REGISTER);
			break;
		case R.id.btn_submit:
			fragment.loginWithInput(fragment.phoneEdit, fragment.pwdEdit);
			break;
		case R.id.bt_forget_psw:
			fragment.openFindPassword();
			break;
		case R.id.bt_netbar_login:
			fragment.openWebPage();
			break;
		case R.id.iv_qq:
		case R.id.iv_wx:
			// Both icons are disabled, not just the tapped one, so the other platform can't start
			// a second sign-in while the first is running.
			fragment.qqIcon.setEnabled(false);
			fragment.wxIcon.setEnabled(false);
			fragment.loadingDialog.show();
			// The tapped id picks the platform object: iv_qq gets QQ, and the only other id that
			// reaches here, iv_wx, gets Wechat.
			fragment.showPlatformUser(v.getId() == R.id.iv_qq ? new QQ() : new Wechat());
			break;
		}
	}
}
