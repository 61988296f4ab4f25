/*
 * Runs the side-menu account panel, a single form that switches between three modes held in
 * currentMode: login, register and password change. The radio group picks login or register, and
 * the btn_get_code2 button switches to password change; each mode shows its own fields and code
 * button. Submit dispatches on the mode to AccountManager, which onActivityCreated builds from
 * buttons found in onCreateView, so the views exist first. Register and password change first
 * install a FormCallback carrying the entered values, while login resets the manager and logs in
 * directly. The other entries open feedback or about pages in the left menu frame, start
 * GuideActivity, or share the app.
 */
package com.lormenia.qwb.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.GuideActivity;
import com.lormenia.qwb.util.AccountManager;
import com.lormenia.qwb.utils.ShareUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.a.g;

public class UserNaviFragment extends BaseFragment implements
		View.OnClickListener, View.OnFocusChangeListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
	private EditText phoneEdit;
	EditText passwordEdit;
	private EditText newPasswordEdit;
	private EditText verificationCodeEdit;
	private LinearLayout passwordLayout;
	private RelativeLayout newPasswordLayout;
	/**
	 * Holds one of "login", "register" or "changePwd"; onClick compares against these exact
	 * strings, so any other value makes submit do nothing.
	 */
	private String currentMode = "login";
	private TextView feedbackView, helperView;
	private RadioGroup loginTypeGroup;
	private Button submitButton, getCodeButton, getCodeButton2, getCodeButton3;
	private CheckBox eyeCheckBox, newEyeCheckBox;// 切换密码是否可见
	private TextView aboutUsView, shareView;
	private View divider;
	/**
	 * Created in onActivityCreated and null before that, so every submit and code-sending path
	 * depends on that call having run.
	 */
	AccountManager accountManager;
	Handler handler = new UserNaviHandler(this);
	private static final String pageName = UserNaviFragment.class
			.getSimpleName();

	/**
	 * Follows the same reset-then-login order as submitLogin, but takes the username and password
	 * as strings instead of the input fields.
	 */
	private void saveCredentials(String username, String password) {
		accountManager.reset();
		accountManager.loginWithCredentials(username, password, true);
	}

	/**
	 * Reads the trimmed phone, password and new password and installs a FormCallback holding them,
	 * passing ignoreConfirm through; both callers call this before their AccountManager request.
	 */
	private void submitForm(boolean ignoreConfirm) {
		String username = phoneEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String newPassword = newPasswordEdit.getText().toString().trim();
		accountManager
				.setCallback(new FormCallback(this, ignoreConfirm, username, newPassword, password));
	}

	/**
	 * The share sheet comes from ShareUtils, and ShareCallback is attached before it is shown.
	 */
	private void shareApp() {
		OnekeyShare oks = ShareUtils.createShare(context);
		oks.setCallback(new ShareCallback(this));
		oks.show(context);
	}

	private void submitChangePassword() {
		// Password change passes ignoreConfirm as true and sends newPasswordEdit instead of
		// passwordEdit.
		submitForm(true);
		accountManager.changePassword(phoneEdit, newPasswordEdit, verificationCodeEdit);
	}

	private void submitRegister() {
		// Registration passes ignoreConfirm as false and sends passwordEdit with the verification
		// code.
		submitForm(false);
		accountManager.register(phoneEdit, passwordEdit, verificationCodeEdit);
	}

	private void submitLogin() {
		// Login installs no FormCallback; it only resets the manager before the request.
		accountManager.reset();
		accountManager.login(phoneEdit, passwordEdit, true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The context is cast, so the host must be a FragmentActivity or this throws
		// ClassCastException.
		FragmentManager fragmentManager = ((FragmentActivity) context)
				.getSupportFragmentManager();
		// This runs after onCreateView, so the submit and code buttons passed in are already
		// found; getCodeButton2 is not handed over.
		accountManager = new AccountManager(this, context, submitButton,
				getCodeButton, getCodeButton3, fragmentManager);
	}

	@Override
	public void onCheckedChanged(CompoundButton eye, boolean checked) {
		switch (eye.getId()) {
		case R.id.new_check_eye:
			// Checked shows the plain text and unchecked masks it; both eye boxes follow the same
			// rule for their own field.
			if (checked) {
				newPasswordEdit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				newPasswordEdit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			// Puts the cursor back at the end of the text after the transformation change.
			newPasswordEdit.setSelection(newPasswordEdit.getText().toString()
					.length());
			break;
		case R.id.check_eye:
			if (checked) {
				passwordEdit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				passwordEdit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			passwordEdit.setSelection(passwordEdit.getText().toString()
					.length());
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		// Both modes clear the password. Register shows the code field with the voice-code hint
		// and btn_get_code. Login hides them and shows btn_get_code2, the entry into
		// password-change mode.
		switch (checkId) {
		case R.id.rb_login:
			passwordEdit.setText("");
			verificationCodeEdit.setVisibility(View.GONE);
			passwordLayout.setVisibility(View.VISIBLE);
			newPasswordLayout.setVisibility(View.GONE);
			currentMode = "login";
			submitButton.setText(R.string.login);
			getCodeButton.setVisibility(View.GONE);
			getCodeButton3.setVisibility(View.GONE);
			getCodeButton2.setVisibility(View.VISIBLE);
			divider.setVisibility(View.GONE);
			break;
		case R.id.rb_register:
			passwordEdit.setText("");
			verificationCodeEdit.setHint(context
					.getString(R.string.register_verification_voice_code_hint));
			verificationCodeEdit.setVisibility(View.VISIBLE);
			passwordLayout.setVisibility(View.VISIBLE);
			newPasswordLayout.setVisibility(View.GONE);
			currentMode = "register";
			submitButton.setText(R.string.register);
			getCodeButton.setVisibility(View.VISIBLE);
			getCodeButton2.setVisibility(View.GONE);
			getCodeButton3.setVisibility(View.GONE);
			divider.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Dispatches on currentMode. "login" is the starting value, so submit logs in until
			// the mode changes.
			if ("register".equals(currentMode))
				submitRegister();
			else if ("login".equals(currentMode))
				submitLogin();
			else if ("changePwd".equals(currentMode))
				submitChangePassword();
			break;
		case R.id.btn_get_code2:
			// clearCheck unchecks both tabs; the group then reports -1, which matches neither case
			// in onCheckedChanged, so this layout is applied only here.
			loginTypeGroup.clearCheck();
			passwordEdit.setText("");
			passwordLayout.setVisibility(View.GONE);
			newPasswordLayout.setVisibility(View.VISIBLE);
			verificationCodeEdit.setHint(context
					.getString(R.string.register_verification_code_hint));
			verificationCodeEdit.setVisibility(View.VISIBLE);
			getCodeButton2.setVisibility(View.GONE);
			getCodeButton3.setVisibility(View.VISIBLE);
			divider.setVisibility(View.GONE);
			currentMode = "changePwd";
			submitButton.setText("提交");
			break;
		case R.id.btn_get_code:
			// Each code request uses the phone field and the button that was tapped: btn_get_code
			// in register mode and btn_get_code3 in password-change mode.
			accountManager.sendRegisterCode(phoneEdit, getCodeButton);
			break;
		case R.id.btn_get_code3:
			accountManager.sendResetCode(phoneEdit, getCodeButton3);
			break;
		case R.id.tv_feedback:
			WebFragment fragment = WebFragment
					.newInstance("https://app.example/mobile/feedback.html");
			// Replaces the left menu frame and adds the change to the back stack, so Back undoes
			// the replacement; the about page below does the same.
			this.getActivity().getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.left_menu_frame, fragment)
					.addToBackStack(null).commit();
			break;
		case R.id.tv_helper:
			Intent intent = new Intent(context, GuideActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_about_us:
			AboutUsFragment fragment2 = new AboutUsFragment();
			this.getActivity().getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.left_menu_frame, fragment2)
					.addToBackStack(null).commit();
			break;
		case R.id.tv_share_qwb:
			shareApp();
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context.getSharedPreferences("push", Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_left_menu, container, false);
		loginTypeGroup = (RadioGroup) v.findViewById(R.id.radioGroup);
		submitButton = (Button) v.findViewById(R.id.btn_submit);
		feedbackView = (TextView) v.findViewById(R.id.tv_feedback);
		helperView = (TextView) v.findViewById(R.id.tv_helper);
		aboutUsView = (TextView) v.findViewById(R.id.tv_about_us);
		shareView = (TextView) v.findViewById(R.id.tv_share_qwb);
		eyeCheckBox = (CheckBox) v.findViewById(R.id.check_eye);
		newEyeCheckBox = (CheckBox) v.findViewById(R.id.new_check_eye);
		feedbackView.setOnClickListener(this);
		helperView.setOnClickListener(this);
		aboutUsView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		phoneEdit = (EditText) v.findViewById(R.id.et_tel);
		passwordEdit = (EditText) v.findViewById(R.id.et_pwd);
		newPasswordEdit = (EditText) v.findViewById(R.id.et_new_pwd);
		divider = (View) v.findViewById(R.id.divider);
		verificationCodeEdit = (EditText) v
				.findViewById(R.id.et_verification_code);
		passwordLayout = (LinearLayout) v.findViewById(R.id.ll_password);
		newPasswordLayout = (RelativeLayout) v
				.findViewById(R.id.ll_new_password);
		getCodeButton = (Button) v.findViewById(R.id.btn_get_code);
		getCodeButton2 = (Button) v.findViewById(R.id.btn_get_code2);
		getCodeButton3 = (Button) v.findViewById(R.id.btn_get_code3);
		getCodeButton.setOnClickListener(this);
		getCodeButton2.setOnClickListener(this);
		getCodeButton3.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		loginTypeGroup.setOnCheckedChangeListener(this);
		// All four inputs share onFocusChange, which moves each hint into the view's tag while
		// that field has focus.
		phoneEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		verificationCodeEdit.setOnFocusChangeListener(this);
		newPasswordEdit.setOnFocusChangeListener(this);
		eyeCheckBox.setOnCheckedChangeListener(this);
		newEyeCheckBox.setOnCheckedChangeListener(this);
		return v;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The cast means only EditText views may register this listener.
		EditText editText = (EditText) v;
		if (hasFocus) {
			// The hint is stashed on focus and restored on blur. A field with no hint gives null
			// from getHint(), so every registered field needs one.
			editText.setTag(editText.getHint().toString());
			editText.setHint("");
		} else {
			editText.setHint(editText.getTag().toString());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		g.b(pageName);
		// The TCAgent page end pairs with onPageStart in onResume under the class's simple name.
		TCAgent.onPageEnd(context, pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		g.a(pageName);
		TCAgent.onPageStart(context, pageName);
	}
}
