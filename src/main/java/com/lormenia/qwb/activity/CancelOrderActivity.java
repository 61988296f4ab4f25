/*
 * Collects a reason for cancelling the order passed in the "order" parcelable extra and posts a
 * cancelOrder request. Choosing radio options one to three takes the reason from the button label
 * and disables the text field. Option four enables the field, and its text is read only at submit
 * time. Submitting checks the network, settles the reason, requires it to be non-empty and then
 * requires an order before posting. The focus listener hides the field's hint while it has focus
 * and restores it afterwards.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Order;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.LoadingDialog;

/**
 * 取消订单.
 */
public class CancelOrderActivity extends BaseSlidingFinishActivity implements OnClickListener,
		OnFocusChangeListener, OnCheckedChangeListener {

	private static final String logTag = CancelOrderActivity.class.getSimpleName();

	private ImageView backImage;
	private TextView titleText;
	private RadioGroup optionGroup;
	private EditText reasonEdit;
	/**
	 * Holds the last chosen radio label, or null before any choice. When option four is checked at
	 * submit, it is overwritten with the typed text.
	 */
	private String reason;

	Button submitButton;
	Order order;
	
	private void findViews() {
		optionGroup = (RadioGroup) findViewById(R.id.radioGroup);
		reasonEdit = (EditText) findViewById(R.id.et_msg);
		submitButton = (Button) findViewById(R.id.btn_submit);
		backImage = (ImageView) findViewById(R.id.action_bar_back);
		titleText = (TextView) findViewById(R.id.action_bar_title);
		titleText.setText(R.string.cancel_order_reason_title);
	}

	private void bindListeners() {
		optionGroup.setOnCheckedChangeListener(this);
		reasonEdit.setOnFocusChangeListener(this);
		submitButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}

	/**
	 * 提交取消订单请求
	 */
	private void submitCancelRequest() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}

		// Example: pick option one, then option four, and leave the field blank. The label is
		// replaced by "" here, so the empty check below still stops the request.
		if (optionGroup.getCheckedRadioButtonId() == R.id.option_four) {
			reason = reasonEdit.getText().toString().trim();
		}
		// Empty or null covers two cases: nothing selected yet, and option four with blank text.
		if (TextUtils.isEmpty(reason)) {
			reasonEdit.setFocusable(true);
			reasonEdit.requestFocus();

			Toast.makeText(context, "请选择或输入取消原因", Toast.LENGTH_SHORT).show();
			return;
		}

		// Without an order extra, a valid submission does nothing further.
		if (order != null) {
			// The dialog is created here and handed to the callback along with this activity.
			final LoadingDialog loadingDialog = new LoadingDialog(context);
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);

			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			// The server receives the order id, its current state as status, the reason text and
			// the action name.
			params.put("id", order.id);
			params.put("status", order.state);
			params.put("reason", reason);
			params.put("ac", "cancelOrder");

			Logger.logError("---status--" + order.state + "---id-" + order.id + "---msg--" + reason);
			NetworkUtils.post(params, new CancelOrderCallback(CancelOrderActivity.this, loadingDialog));
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.option_one:
		case R.id.option_two:
		case R.id.option_three:
			// Looks the checked button up inside the group, so the stored reason is exactly the
			// visible label.
			RadioButton mRadioButton = (RadioButton) optionGroup.findViewById(checkedId);
			reason = mRadioButton.getText().toString();
			optionGroup.setFocusable(true);
			optionGroup.requestFocus();
			reasonEdit.setEnabled(false);
			// The text field was just disabled, so the keyboard is hidden.
			KeyboardUtils.hideKeyboard(group, this);
			break;
		case R.id.option_four:
			reasonEdit.setEnabled(true);
			reasonEdit.setFocusable(true);
			reasonEdit.requestFocus();
			KeyboardUtils.showKeyboard(group, this);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.btn_submit:
			submitCancelRequest();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_order);
		
		Intent intent = getIntent();
		// order stays null when the extra is absent; submitCancelRequest checks for that.
		if(intent.hasExtra("order")){
			order = intent.getParcelableExtra("order");
		}
		
		findViews();
		bindListeners();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The cast assumes this listener is attached only to EditTexts; here only reasonEdit uses
		// it.
		EditText editText = (EditText) v;
		if (hasFocus) {
			// The hint is stored in the tag on focus gain and read back on loss. Restoring
			// therefore needs an earlier focus gain to have set the tag.
			editText.setTag(editText.getHint().toString());
			editText.setHint("");
		} else {
			editText.setHint(editText.getTag().toString());
		}
	}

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
