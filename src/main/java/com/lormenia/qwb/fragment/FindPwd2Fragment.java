/*
 * Second step of password recovery: the user enters a new password, and the complete button passes
 * the field to AccountManager.findPassword. An eye checkbox switches the field between plain text
 * and PasswordMaskTransformation. Unlike step one, a new view is inflated on every onCreateView
 * call, and back pops the fragment stack.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.PasswordMaskTransformation;

public class FindPwd2Fragment extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public static final String TAG = FindPwd1Fragment.class.getName();
	private ImageView backButton;
	private TextView titleText;
	private Button joinButton;

	private EditText passwordEdit;
	private CheckBox eyeCheckBox;

	private AccountManager submitHelper;

	public FindPwd2Fragment() {
	}

	/**
	 * Checked shows the password as plain text through HideReturnsTransformationMethod; unchecked
	 * puts the mask back.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.check_eye:
			if (isChecked) {
				passwordEdit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				passwordEdit
						.setTransformationMethod(new PasswordMaskTransformation());
			}
			// Puts the cursor after the last character, so typing continues at the end after the
			// switch.
			passwordEdit.setSelection(passwordEdit.getText().toString().length());
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			// Pops back to step one instead of finishing the activity.
			getFragmentManager().popBackStack();
			break;
		case R.id.action_bar_join:
			// AccountManager gets the field itself and reads the password from it.
			submitHelper.findPassword(passwordEdit);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pwd2, container, false);
		backButton = (ImageView) view.findViewById(R.id.action_bar_back);
		backButton.setOnClickListener(this);

		titleText = (TextView) view.findViewById(R.id.action_bar_title);
		joinButton = (Button) view.findViewById(R.id.action_bar_join);
		joinButton.setVisibility(View.VISIBLE);
		if (this.isAdded()) {
			titleText.setText(R.string.find_password);
			joinButton.setText(R.string.find_password_complete);
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) joinButton.getLayoutParams();
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		joinButton.setLayoutParams(params);
		joinButton.setOnClickListener(this);

		passwordEdit = (EditText) view.findViewById(R.id.et_pwd);
		// The field starts masked.
		passwordEdit.setTransformationMethod(new PasswordMaskTransformation());
		eyeCheckBox = (CheckBox) view.findViewById(R.id.check_eye);
		eyeCheckBox.setOnCheckedChangeListener(this);

		// Only the join button is passed; the other two button parameters are null.
		submitHelper = new AccountManager(context, joinButton, null, null);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page tracking uses this class's TAG.
		PageTracker.onPageEnd(context, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
	}
}
