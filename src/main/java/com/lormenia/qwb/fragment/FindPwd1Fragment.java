/*
 * First step of password recovery: the user enters a phone number, requests a verification code
 * through AccountManager, then presses next. validateInput requires both fields, stores them in
 * prefs under findpwdphone and findpwdcode, and showFindPwd2 then shows the second step, reusing
 * an existing FindPwd2Fragment by tag. Both text fields clear their hint while focused and restore
 * it on blur, keeping the hint in the view's tag.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.CodeCountDownTimer;
import com.lormenia.qwb.utils.PageTracker;

public class FindPwd1Fragment extends BaseFragment implements
		View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Static, and replaced each time the view is inflated; it is bound to the code button with a
	 * 100000 ms span and 1000 ms ticks, which gives 100 ticks. This class never starts it.
	 */
	public static CodeCountDownTimer codeTimer;
	public static final String TAG = FindPwd1Fragment.class.getName();
	private ImageView backButton;
	private TextView titleText;
	private Button joinButton;

	private EditText phoneEdit;
	private EditText codeEdit;
	private Button codeButton;

	private AccountManager codeHelper;

	public FindPwd1Fragment() {
	}

	/**
	 * Uses the transaction given by the caller. The first call adds step two to the back stack so
	 * back returns to step one; later calls show the existing instance.
	 */
	public void showFindPwd2(FragmentTransaction ft, String tag) {
		FindPwd2Fragment findPwd2Fragment = (FindPwd2Fragment) fragmentManager
				.findFragmentByTag(tag);
		if (findPwd2Fragment == null) {
			findPwd2Fragment = new FindPwd2Fragment();
			ft.add(R.id.left_menu_frame, findPwd2Fragment, tag)
					.hide(FindPwd1Fragment.this).addToBackStack(null).commit();
		} else {
			ft.show(findPwd2Fragment).hide(FindPwd1Fragment.this)
					.commit();
		}
	}

	/**
	 * The phone is checked before the code, so at most one toast appears; both are written to
	 * prefs only when neither is empty.
	 */
	public boolean validateInput() {
		boolean success = false;
		String tel = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		if (TextUtils.isEmpty(tel)) {
			Toast.makeText(context, R.string.find_password_tel,
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(context, R.string.find_passwrod_verification_code,
					Toast.LENGTH_SHORT).show();
		} else {
			prefs.putString("findpwdphone", tel);
			prefs.putString("findpwdcode", code);
			success = true;
		}

		return success;
	}

	@Override
	public void onClick(View v) {
		// A transaction is begun on every click, but it is committed only through showFindPwd2.
		FragmentTransaction ft = PageTracker.beginTransaction(fragmentManager);
		switch (v.getId()) {
		case R.id.action_bar_back:
			// Back finishes the whole activity rather than popping a fragment.
			getActivity().finish();
			break;
		case R.id.btn_get_register_code:
			codeHelper.requestFindVerify(phoneEdit);
			break;
		case R.id.action_bar_join:
			if (validateInput()) {
				showFindPwd2(ft, "findpwd2");
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_pwd1, container,
					false);
			backButton = (ImageView) rootView.findViewById(R.id.action_bar_back);
			backButton.setOnClickListener(this);
			titleText = (TextView) rootView.findViewById(R.id.action_bar_title);
			joinButton = (Button) rootView.findViewById(R.id.action_bar_join);
			joinButton.setVisibility(View.VISIBLE);
			// Title and button texts are set only while the fragment is attached.
			if (this.isAdded()) {
				titleText.setText(R.string.find_password);
				joinButton.setText(R.string.find_passwrod_next);
			}
			// Stretches the next button to the action bar's height; the cast requires its parent
			// to be a RelativeLayout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) joinButton.getLayoutParams();
			params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			joinButton.setLayoutParams(params);
			joinButton.setOnClickListener(this);
			phoneEdit = (EditText) rootView.findViewById(R.id.et_tel);
			phoneEdit.setOnFocusChangeListener(this);
			codeButton = (Button) rootView
					.findViewById(R.id.btn_get_register_code);
			codeButton.setOnClickListener(this);
			codeTimer = new CodeCountDownTimer(100000, 1000, codeButton);
			codeTimer.setTickFormat(getString(R.string.change_cellphone_reget_code_int));
			codeTimer.setFinishText(getString(R.string.change_cellphone_reget_code));
			codeEdit = (EditText) rootView
					.findViewById(R.id.et_verification_code);
			codeEdit.setOnFocusChangeListener(this);
			// The same code button is passed for all three button parameters.
			codeHelper = new AccountManager(context, codeButton, codeButton,
					codeButton);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * Only the phone and code fields are registered. On focus the hint moves into the tag and is
	 * cleared; on blur it comes back from the tag, which needs an earlier focus gain to have
	 * stored it.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText editText = (EditText) v;
		if (hasFocus) {
			editText.setTag(editText.getHint().toString());
			editText.setHint("");
		} else {
			editText.setHint(editText.getTag().toString());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(context, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
	}
}
