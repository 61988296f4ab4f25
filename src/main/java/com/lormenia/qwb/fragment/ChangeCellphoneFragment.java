/*
 * Runs a two-step phone number change, using this class for both steps. An instance flagged "old"
 * checks the current number and its code, then shows a second instance tagged "new" whose
 * arguments carry that number and code. The "new" instance checks the new number and code and
 * posts change_phone with both pairs. Code requests send the number under phoneKey, so each step
 * uses its own field. Replies go to CellphoneCodeHandler and CellphoneChangeHandler, which receive
 * this fragment. onCreateView must run before onActivityCreated, which writes to nextText and
 * getCodeButton.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.CodeCountDownTimer;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.Validator;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;

public class ChangeCellphoneFragment extends BaseFragment implements
		View.OnClickListener {

	private static final String TAG = ChangeCellphoneFragment.class
			.getSimpleName();
	private String flag;
	LoadingDialog loadingDialog;
	CodeCountDownTimer countDownTimer;

	private TextView nextText;
	EditText phoneEdit;
	private EditText codeEdit;
	private Button getCodeButton;

	/**
	 * oldPhone and oldCode come from the arguments; only the "new" step sends them in changePhone.
	 */
	private String oldPhone = "";
	private String oldCode = "";
	private String phoneKey = "";

	/**
	 * Posted 200 ms after each onResume; the task receives this fragment.
	 */
	private Runnable resumeTask = new ChangeCellphoneKeyboardTask(this);

	public static ChangeCellphoneFragment newInstance(String flag, String phone, String code) {
		ChangeCellphoneFragment cellphoneFragment = new ChangeCellphoneFragment();
		Bundle args = new Bundle();
		args.putString("flag", flag);
		args.putString("phone", phone);
		// The key "vertify_code" must match the one read in onCreate.
		args.putString("vertify_code", code);
		cellphoneFragment.setArguments(args);
		return cellphoneFragment;
	}

	/**
	 * Both steps need a valid number and a non-empty code. The old step then moves to the
	 * new-number page, and the new step submits the change.
	 */
	private void submit() {
		if ("old".equals(flag)) {
			if (checkPhone() && checkCode()) {
				showNewPhoneFragment();
			}
		} else {
			if (checkPhone() && checkCode()) {
				changePhone();
			}
		}

	}

	private boolean checkPhone() {
		String phone = phoneEdit.getText().toString();
		// Validator decides the phone format; on failure a toast shows for 2000 ms and the caller
		// stops.
		if (Validator.isPhoneNumber(phone)) {
			return true;
		} else {
			ToastUtils.show(context, R.string.change_cellphone_illegal_phone,
					2000);
			return false;
		}
	}

	private void back() {
		KeyboardUtils.hideKeyboard(backImageView, context);
		// With exactly one back-stack entry, added by showNewPhoneFragment, back returns from the
		// new step to the old one. Otherwise the activity finishes.
		if (fragmentManager.getBackStackEntryCount() == 1) {
			fragmentManager.popBackStack();
		} else {
			getActivity().finish();
		}
	}

	private boolean checkCode() {
		boolean result = true;
		String code = codeEdit.getText().toString();
		// Only checks that a code was entered; the server judges whether it is right.
		if (TextUtils.isEmpty(code)) {
			ToastUtils.show(context, R.string.change_cellphone_illegal_code,
					2000);
			result = false;
		}

		return result;
	}

	private void requestVerifyCode() {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("ac", "changePhoneNumber");
		params.put("operate", "get_verify");
		// The old step sends the number as oldTel and the new step as newTel, as set in onCreate.
		params.put(phoneKey, phoneEdit.getText().toString());
		NetworkUtils.post(params, new CellphoneCodeHandler(this));
	}

	private void changePhone() {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("ac", "changePhoneNumber");
		params.put("operate", "change_phone");
		// Sends the pair captured on the old step together with the pair typed on this page.
		params.put("oldTel", oldPhone);
		params.put("oldCode", oldCode);
		params.put("newTel", phoneEdit.getText().toString());
		params.put("newCode", codeEdit.getText().toString());
		NetworkUtils.post(params, new CellphoneChangeHandler(this));
	}

	/**
	 * Returns the entered number to the calling activity as "username" with RESULT_OK. It hides
	 * the keyboard before finishing.
	 */
	final void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("username", phoneEdit.getText().toString());
		activity.setResult(Activity.RESULT_OK, intent);
		KeyboardUtils.hideKeyboard(phoneEdit, context);
		activity.finish();
	}

	private void showNewPhoneFragment() {
		ChangeCellphoneFragment newPhoneFragment = (ChangeCellphoneFragment) fragmentManager
				.findFragmentByTag("new");
		// A "new" fragment that already exists is shown again instead of a second one being added.
		// Its arguments, and so oldPhone and oldCode, stay as they were when it was first created.
		if (newPhoneFragment == null) {
			newPhoneFragment = ChangeCellphoneFragment.newInstance("new",
					phoneEdit.getText().toString(), codeEdit.getText()
							.toString());
			// The fragment is added to the back stack so that back() can pop it;
			// commitAllowingStateLoss lets the commit go through even after state has been saved.
			PageTracker.beginTransaction(fragmentManager)
					.add(R.id.left_menu_frame, newPhoneFragment, "new")
					.addToBackStack(null).hide(this).commitAllowingStateLoss();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(newPhoneFragment).hide(this)
					.commitAllowingStateLoss();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The flag picks the action label and the hint: "old" gives next and the old-number hint,
		// anything else gives finish and the new-number hint.
		nextText.setText("old".equals(flag) ? getString(R.string.next)
				: getString(R.string.finish));
		phoneEdit.setHint("old".equals(flag) ? getString(R.string.change_cellphone_old)
				: getString(R.string.change_cellphone_new));
		// 100000 ms total with 1000 ms ticks gives 100 one-second updates of getCodeButton.
		countDownTimer = new CodeCountDownTimer(100000, 1000, getCodeButton);
		countDownTimer.setTickFormat(getString(R.string.change_cellphone_reget_code_int));
		countDownTimer.setFinishText(getString(R.string.change_cellphone_reget_code));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			back();
			break;
		case R.id.action_bar_tv_right:
			submit();
			break;
		case R.id.btn_get_register_code: // 获取验证码
			// A code is requested only after the number passes Validator.
			if (checkPhone()) {
				requestVerifyCode();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		flag = args.getString("flag");
		oldPhone = args.getString("phone");
		oldCode = args.getString("vertify_code");
		// Any flag other than "new", including null, falls back to oldTel.
		phoneKey = "new".equals(flag) ? "newTel" : "oldTel";
		loadingDialog = new LoadingDialog(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// rootView is kept across view recreations. On later calls it is detached from its old
		// parent first, because a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_change_cellphone,
					container, false);
			// The ViewStub is replaced by its layout on inflate, so this runs only on the first
			// pass.
			nextText = (TextView) ((ViewStub) rootView
					.findViewById(R.id.vs_right_text)).inflate();
			setTitle(R.string.change_cellphone_title);
			phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
			codeEdit = (EditText) rootView.findViewById(R.id.et_identify_code);
			getCodeButton = (Button) rootView.findViewById(R.id.btn_get_register_code);
			backImageView.setOnClickListener(this);
			nextText.setOnClickListener(this);
			getCodeButton.setOnClickListener(this);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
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
		ThreadUtils.postDelayed(resumeTask, 200);
	}
}
