/*
 * Shows a phone-binding screen with a phone field, a code field and two buttons. Both buttons hand
 * their work to one AccountManager, which is built with those two buttons. After each request
 * call, the click handler gives that helper a new listener object. The action bar's close button
 * logs out and exits the app. Its change-user button goes to the login screen and finishes this
 * one. The back key is swallowed, so the user has to take one of these routes; page start and end
 * are tracked in onResume and onPause.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lormenia.qwb.ActivityStack;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.CodeCountDownTimer;
import com.lormenia.qwb.utils.PageTracker;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

public class BindingPhoneActivity extends BaseActivity implements OnClickListener {

	private Button closeButton;
	/** 右上角切换账号 **/
	private Button changeUserButton;
	private ImageView backImage;
	private TextView titleText;
	AccountManager bindHelper;

	private EditText phoneEdit;
	private EditText codeEdit;
	private Button getCodeButton;
	private Button bindButton;
	public CodeCountDownTimer codeTimer;

	private void initViews() {
		closeButton = (Button) findViewById(R.id.action_bar_close);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setText(R.string.bindphone_close);

		changeUserButton = (Button) findViewById(R.id.action_bar_join);
		changeUserButton.setVisibility(View.VISIBLE);
		changeUserButton.setText(R.string.bindphone_change_user);
		changeUserButton.setOnClickListener(this);

		// The cast to RelativeLayout.LayoutParams requires the close button's parent to be a
		// RelativeLayout, or it throws ClassCastException; the height is stretched to fill the
		// action bar.
		LayoutParams layoutParams = (LayoutParams) closeButton
				.getLayoutParams();
		layoutParams.height = LayoutParams.MATCH_PARENT;
		closeButton.setLayoutParams(layoutParams);
		closeButton.setOnClickListener(this);

		backImage = (ImageView) findViewById(R.id.action_bar_back);
		backImage.setVisibility(View.GONE);

		titleText = (TextView) findViewById(R.id.action_bar_title);
		titleText.setText(R.string.bindphone);

		phoneEdit = (EditText) findViewById(R.id.et_tel);
		getCodeButton = (Button) findViewById(R.id.btn_get_bind_code);
		getCodeButton.setOnClickListener(this);
		// 100000 ms in 1000 ms steps gives 100 one-second ticks, with the formats read from
		// resources below. The timer is given getCodeButton; it is public and is not started
		// anywhere in this class.
		codeTimer = new CodeCountDownTimer(100000L, 1000L, getCodeButton);
		codeTimer.setTickFormat(getString(R.string.change_cellphone_reget_code_int));
		codeTimer.setFinishText(getString(R.string.change_cellphone_reget_code));
		codeEdit = (EditText) findViewById(R.id.et_verification_code);
		bindButton = (Button) findViewById(R.id.btn_bind);
		bindButton.setOnClickListener(this);
		// The last constructor argument is passed as null.
		bindHelper = new AccountManager(context, bindButton, getCodeButton,
				null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_close:
			// Logs out first, then reports process end to analytics, closes every activity in the
			// stack and stops the push service.
			QwbApp.getInstance().logout();
			MobclickAgent.onKillProcess(context);
			ActivityStack.getInstance().exitApp(context);
			PushManager.getInstance().stopService(context);
			break;
		case R.id.action_bar_join:
			// Logout runs only when a non-empty token exists. Either way the login screen opens
			// and this activity finishes, so back cannot return here.
			if (!TextUtils.isEmpty(QwbApp.getInstance().getUserInfo().token)) {
				QwbApp.getInstance().logout();
			}
			startActivity(new Intent(this, LoginAndRegisterActivity.class));
			finish();
			break;
		case R.id.btn_get_bind_code:
			bindHelper.requestBindVerify(phoneEdit);
			// Each click installs a fresh listener, replacing whatever the previous click set. The
			// helper's callbacks then go to get-code or bind handling, whichever button was
			// pressed last.
			bindHelper.setLoginListener(new BindGetCodeListener(this));
			break;
		case R.id.btn_bind:
			bindHelper.bindPhone(phoneEdit, codeEdit);
			bindHelper.setLoginListener(new BindSubmitListener(this));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_phone);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super keeps the back key from finishing this screen.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Used as the page name for the start and end tracking calls.
	 */
	private final String logTag = BindingPhoneActivity.class.getSimpleName();

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd(this, logTag);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart(this, logTag);
	}

}
