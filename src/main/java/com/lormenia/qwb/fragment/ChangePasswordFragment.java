/*
 * Shows a password change form. submit checks the fields in a fixed order and stops at the first
 * failure, focusing that field and showing a toast. Only when every check passes does
 * changePassword post the old, new and confirmation passwords, handing ChangePasswordHandler this
 * fragment and the new password. onPasswordChanged re-enables the submit button, dismisses the
 * loading dialog and pops the back stack. A focus listener clears each field's hint while it is
 * edited and restores it afterwards. Page start and end are reported to two analytics agents.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.Validator;
import com.lormenia.qwb.widget.LoadingDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class ChangePasswordFragment extends BaseFragment implements
		View.OnClickListener, View.OnFocusChangeListener {

	public static final String TAG = ChangePasswordFragment.class
			.getSimpleName();

	public static ChangePasswordFragment newInstance() {
		return new ChangePasswordFragment();
	}

	private ImageView backButton;
	private TextView titleText;
	Button submitButton;

	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private TextView oldEyeToggle;
	private TextView newEyeToggle;
	private TextView confirmEyeToggle;

	/**
	 * Can be dismissed with back but not by touching outside; configured in onCreate.
	 */
	public LoadingDialog loadingDialog;

	private void submit() {
		// Values are trimmed first, so leading or trailing spaces do not count towards the
		// six-character minimum.
		String oldPassword = oldPasswordEdit.getText().toString().trim();
		String newPassword = newPasswordEdit.getText().toString().trim();
		String confirmpwd = confirmPasswordEdit.getText().toString().trim();
		// Check order: old empty, new empty, new shorter than 6, new fails Validator, confirmation
		// empty, confirmation differs. For example, a new password "abc12" stops at the length
		// check.
		if (TextUtils.isEmpty(oldPassword)) {
			// The field is made focusable before requestFocus because requestFocus has no effect
			// on a view that is not focusable.
			oldPasswordEdit.setFocusable(true);
			oldPasswordEdit.requestFocus();
			Toast.makeText(context, R.string.find_password_old_text_hint,
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(newPassword)) {
			newPasswordEdit.setFocusable(true);
			newPasswordEdit.requestFocus();
			Toast.makeText(context, R.string.find_password_new_text_hint,
					Toast.LENGTH_SHORT).show();
		} else if (newPassword.length() < 6) {
			newPasswordEdit.setFocusable(true);
			newPasswordEdit.requestFocus();
			Toast.makeText(context, R.string.toast_input_password_length,Toast.LENGTH_SHORT).show();
		} else if (!Validator.isValidPassword(newPassword)) {
			newPasswordEdit.setFocusable(true);
			newPasswordEdit.requestFocus();
			Toast.makeText(context, "新密码输入有误，请输入英文、数字、英文标点或组合", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(confirmpwd)) {
			confirmPasswordEdit.setFocusable(true);
			confirmPasswordEdit.requestFocus();
			Toast.makeText(context, R.string.find_password_affirm_text_hint,
					Toast.LENGTH_SHORT).show();
		} else if (!confirmpwd.equals(newPassword)) {
			confirmPasswordEdit.setFocusable(true);
			confirmPasswordEdit.requestFocus();
			Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			// Reached only when confirmpwd equals newPassword, so password_1 and password_2 carry
			// the same value.
			changePassword(oldPassword, newPassword, confirmpwd);
		}

	}

	private void changePassword(String oldPassword, String newPassword,
			String confirmpwd) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("ac", "changePassword");
		params.put("password", oldPassword);
		params.put("password_1", newPassword);
		params.put("password_2", confirmpwd);
		NetworkUtils.post(params, new ChangePasswordHandler(this, newPassword));
	}

	/**
	 * Dereferences getActivity(), so it needs the fragment still attached when it is called.
	 */
	final void onPasswordChanged() {
		submitButton.setEnabled(true);
		loadingDialog.dismiss();
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			KeyboardUtils.hideKeyboard(backButton, context);
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.btn_submit: // 提交
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mView = inflater.inflate(R.layout.fragment_change_password,
				container, false);
		backButton = (ImageView) mView.findViewById(R.id.action_bar_back);
		titleText = (TextView) mView.findViewById(R.id.action_bar_title);
		oldPasswordEdit = (EditText) mView.findViewById(R.id.et_old_psw);
		newPasswordEdit = (EditText) mView.findViewById(R.id.et_new_psw);
		confirmPasswordEdit = (EditText) mView
				.findViewById(R.id.et_new_psw_affirm);
		submitButton = (Button) mView.findViewById(R.id.btn_submit);
		oldEyeToggle = (TextView) mView.findViewById(R.id.old_check_eye);
		newEyeToggle = (TextView) mView.findViewById(R.id.new_check_eye);
		confirmEyeToggle = (TextView) mView.findViewById(R.id.confirm_check_eye);

		// getString needs an attached fragment, hence the isAdded guard.
		if (isAdded()) {
			titleText.setText(getString(R.string.find_password_title_text));
		}
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		oldPasswordEdit.setOnFocusChangeListener(this);
		newPasswordEdit.setOnFocusChangeListener(this);
		confirmPasswordEdit.setOnFocusChangeListener(this);
		return mView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// The cast holds because this listener is registered only on the three EditTexts.
		EditText et = (EditText) v;
		if (hasFocus) {
			// The hint is moved into the view tag on focus gain and read back on focus loss. A
			// field therefore has to gain focus before it can lose it.
			et.setTag(et.getHint().toString());
			et.setHint("");
		} else {
			et.setHint(et.getTag().toString());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page in both analytics agents, matching the starts in onResume.
		MobclickAgent.onPageEnd(TAG);
		TCAgent.onPageEnd(context, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		TCAgent.onPageStart(context, TAG);
	}
}
