/*
 * A password change form with old, new and confirm fields, each with a companion view that clears
 * it. A separate TextWatcher is attached to each field. Submit is debounced by ClickUtils and
 * checked locally: the old password must be non-empty, then AccountManager checks the new password
 * and that it matches the confirmation. It then posts a changePassword request whose callback
 * receives the new password.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;

public class ChangePasswordActivity extends BaseSlidingFinishActivity implements OnClickListener {

	private EditText oldPswEdit;
	private EditText newPswEdit;
	private EditText confirmPswEdit;
	TextView oldEyeView;
	TextView newEyeView;
	TextView confirmEyeView;
	Button submitButton;

	private TextWatcher oldWatcher = new OldPasswordWatcher(this); 

	private TextWatcher newWatcher = new NewPasswordWatcher(this);

	private TextWatcher confirmWatcher = new ConfirmPasswordWatcher(this);

	private void initViews() {
		oldPswEdit = (EditText) findViewById(R.id.et_old_psw);
		newPswEdit = (EditText) findViewById(R.id.et_new_psw);
		confirmPswEdit = (EditText) findViewById(R.id.et_new_psw_affirm);
		submitButton = (Button) findViewById(R.id.btn_submit);
		oldEyeView = (TextView) findViewById(R.id.old_check_eye);
		newEyeView = (TextView) findViewById(R.id.new_check_eye);
		confirmEyeView = (TextView) findViewById(R.id.confirm_check_eye);

		oldPswEdit.addTextChangedListener(oldWatcher);
		newPswEdit.addTextChangedListener(newWatcher);
		confirmPswEdit.addTextChangedListener(confirmWatcher);

		// The three clear views start hidden, and clearInput hides them again after wiping their
		// field.
		oldEyeView.setVisibility(View.GONE);
		newEyeView.setVisibility(View.GONE);
		confirmEyeView.setVisibility(View.GONE);

		submitButton.setOnClickListener(this);

		oldEyeView.setOnClickListener(this);
		newEyeView.setOnClickListener(this);
		confirmEyeView.setOnClickListener(this);
	}



	/**
	 * Relies on layout structure: the clicked view's parent must hold the EditText at child 0 and
	 * the clear view at child 1. The text is emptied and child 1 hidden. A view with no parent is
	 * ignored.
	 */
	private void clearInput(View v) {
		ViewGroup viewGroup = (ViewGroup) v.getParent();
		if (viewGroup != null) {
			EditText editText = (EditText) viewGroup.getChildAt(0);
			editText.setText("");
			viewGroup.getChildAt(1).setVisibility(View.GONE);
		}
	}

	private void changePassword(String old, String password, String confirm) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("ac", "changePassword");
		// Field mapping: password is the old value, password_1 the new and password_2 the
		// confirmation, all trimmed. Only the new password goes to the callback.
		params.put("password", old);
		params.put("password_1", password);
		params.put("password_2", confirm);
		NetworkUtils.post(params, new ChangePasswordCallback(
				ChangePasswordActivity.this, password));
	}

	private void validateAndSubmit() { 
		// The trimmed strings are what gets sent, but the two AccountManager checks read the
		// EditTexts themselves.
		String old = oldPswEdit.getText().toString().trim();
		String password = newPswEdit.getText().toString().trim();
		String confirm = confirmPswEdit.getText().toString().trim();

		if (TextUtils.isEmpty(old)) {
			oldPswEdit.setFocusable(true);
			oldPswEdit.requestFocus();

			Toast.makeText(context, R.string.find_password_old_text_hint, Toast.LENGTH_SHORT).show();
			return;
		}

		// Each check returns false to stop submission; whatever message the user sees comes from
		// AccountManager.
		if (!AccountManager.checkNewPassword(newPswEdit)) {
			return;
		}

		if (!AccountManager.checkPasswordMatch(newPswEdit, confirmPswEdit)) {
			return;
		}

		changePassword(old, password, confirm);
	}

	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.btn_submit:
			// A click that ClickUtils reports as too fast is dropped before validation.
			if (ClickUtils.isFastClick()) {
				return;
			}
			validateAndSubmit();
			break;
		case R.id.old_check_eye:
		case R.id.new_check_eye:
		case R.id.confirm_check_eye:
			clearInput(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_change_password);
		PageTracker.addActivity(this);
		setActionBarTitle(R.string.find_password_title_text);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * getName gives the fully qualified class name as the page name, unlike the simple name used
	 * on other screens.
	 */
	private static final String logTag = ChangePasswordActivity.class.getName();
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(this, logTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(this, logTag);
	}

}
