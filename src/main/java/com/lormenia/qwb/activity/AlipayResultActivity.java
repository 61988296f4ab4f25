/*
 * Shows the outcome of a payment. If the "cancle" extra contains 6001 the cancelled layout is
 * shown; otherwise a polling service starts for the order id, and showSuccess, showUnknown or
 * showFailed switch the view once a result arrives. The success view has nine rows, each with a
 * label from a string array and a value from PayDetails; initViews builds them and fillDetails
 * fills them. A background thread starts with the views and is interrupted when details are filled
 * or the activity pauses. Back, whether the key or the action bar button, goes to the recharge
 * list.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.PayDetails;
import com.lormenia.qwb.service.PollingService;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.PollingServiceUtils;
import com.lormenia.qwb.utils.ScreenshotHelper;
import com.lormenia.qwb.utils.Logger;

import java.util.ArrayList;

public class AlipayResultActivity extends BaseSlidingFinishActivity implements
		View.OnClickListener {
	private static final String TAG = AlipayResultActivity.class
			.getSimpleName();

	int mode = 0;

	String[] successTexts;
	String[] statusNames;
	private String[] detailValues;
	/**
	 * Index i pairs rowIds[i] with successTexts[i], valueViews.get(i) and detailValues[i]; index 5
	 * is the coupon-number row, hidden when there is no coupon.
	 */
	private int[] rowIds = { R.id.tv_recharge_no, R.id.tv_pay_date,
			R.id.tv_pay_type, R.id.tv_pay_product, R.id.tv_net_bar_name,
			R.id.tv_pay_coupon_no, R.id.tv_pay_money, R.id.tv_pay_coupon,
			R.id.tv_pay_real };
	/**
	 * Filled in rowIds order by initViews, so fillDetails relies on initViews having run.
	 */
	ArrayList<TextView> valueViews = new ArrayList<TextView>();

	private TextView keyView;
	private TextView valueView;
	LinearLayout successLayout;
	private LinearLayout cancelLayout;
	private LinearLayout failLayout;
	private LinearLayout loadingBar;
	TextView titleText;
	TextView loadingText;
	private Button saveButton;
	private Button cancelButton;
	private Button repayButton;
	private View divider;
	PopupWindow pickerPopup;

	float touchDownX;
	float touchDownY;

	Handler handler = new PollingHandler(this);
	private Thread pollThread = new PollingThread(this);
	private String payType;

	private void initResources() {
		statusNames = getResources().getStringArray(R.array.pay_wait_status);
		successTexts = resources
				.getStringArray(R.array.recharge_wx_pay_success);
		pickerPopup = DialogHelper.showCopyPopup(context,
				new PopupClickListener(this));
		pickerPopup.setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * Only pay type 3 fills the detail rows here; other types change only the title and icon.
	 */
	final void showSuccess(PayDetails payDetails) {
		Drawable lDrawable = resources
				.getDrawable(R.drawable.ic_select);
		titleText.setText(R.string.pay_success);
		titleText.setCompoundDrawables(lDrawable, null, null, null);
		switch (Integer.parseInt(payType)) {
		case 3:
			fillDetails(payDetails);
			break;
		}
	}

	/**
	 * The order id and numeric pay type reach PollingService through the intent, and
	 * PollingServiceUtils also receives the handler.
	 */
	private void startPolling(String payKey, int payType) {
		Intent intent = new Intent(this, PollingService.class);
		intent.putExtra("orderID", payKey);
		intent.putExtra("payType", payType);
		PollingServiceUtils.startPollingService(this, handler, intent);
	}

	private void bindClicks() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		repayButton.setOnClickListener(this);
	}

	private void fillDetails(PayDetails payDetails) {
		// The yuan string is used as a format pattern, and each amount is substituted into it.
		String yuan = resources.getString(R.string.yuan);
		detailValues = new String[] { payDetails.data.prepaidNum,
				payDetails.data.payTime, payDetails.data.payType,
				payDetails.data.payProductName,
				payDetails.data.cybercafeName,
				payDetails.data.couponSerialId,
				String.format(yuan, payDetails.data.rechargeAmount),
				String.format(yuan, payDetails.data.couponFee),
				String.format(yuan, payDetails.data.netPay), };
		// With no coupon serial, the coupon label row, its value view and the divider are all
		// hidden.
		if (TextUtils.isEmpty(payDetails.data.couponSerialId)) {
			findViewById(R.id.tv_pay_coupon_no).setVisibility(View.GONE);
			valueViews.get(5).setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
		for (int i = 0; i < rowIds.length; i++) {
			valueViews.get(i).setText(detailValues[i]);
		}
		loadingBar.setVisibility(View.GONE);
		// Signals the thread started in initViews once details are shown; onPause does the same.
		pollThread.interrupt();
	}

	final void showUnknown(PayDetails payDetails) {
		Drawable lDrawable = resources
				.getDrawable(R.drawable.ic_wx_pay_waiting);
		titleText.setText(R.string.pay_unknown);
		titleText.setCompoundDrawables(lDrawable, null, null, null);
		fillDetails(payDetails);
	}

	private void initViews() {
		loadingBar = (LinearLayout) findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.VISIBLE);
		loadingText = (TextView) findViewById(R.id.tv_text);
		// The thread starts as soon as the loading bar is visible, before the remaining views are
		// looked up.
		pollThread.start();
		titleText = (TextView) findViewById(R.id.tv_pay_title);
		divider = findViewById(R.id.divider);
		successLayout = (LinearLayout) findViewById(R.id.pay_recharge_success);
		cancelLayout = (LinearLayout) findViewById(R.id.mPayResultCancle);
		failLayout = (LinearLayout) findViewById(R.id.mPayResultFail);
		saveButton = (Button) findViewById(R.id.btn_save_to_pic);
		repayButton = (Button) findViewById(R.id.btn_repay);
		cancelButton = (Button) findViewById(R.id.btn_cancle);
		for (int i = 0; i < rowIds.length; i++) {
			LinearLayout row = (LinearLayout) findViewById(rowIds[i]);
			keyView = (TextView) row.findViewById(R.id.money_key);
			valueView = (TextView) row.findViewById(R.id.money_value);
			// Rows 0 to 4 get grey text. Rows 5 to 8 get 18sp text, right-aligned values and a
			// label with weight 10. Row 7 colours both label and value, and row 8 colours only its
			// value.
			if (i > 4) {
				valueView.setGravity(Gravity.RIGHT);
				keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
				keyView.setLayoutParams(new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 10.0F));
				valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
				if (i == 7) {
					keyView.setTextColor(resources.getColor(R.color.primary_color));
				}
				if (i == 7 || i == 8) {
					valueView.setTextColor(resources
							.getColor(R.color.primary_color));
				}
			} else {
				keyView.setTextColor(resources.getColor(R.color.t999999));
				valueView.setTextColor(resources.getColor(R.color.t999999));
			}
			keyView.setText(successTexts[i]);
			valueViews.add(valueView);
		}
	}

	private void showCancelled() {
		loadingBar.setVisibility(View.GONE);
		failLayout.setVisibility(View.GONE);
		successLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.VISIBLE);
	}

	final void showFailed() {
		loadingBar.setVisibility(View.GONE);
		successLayout.setVisibility(View.GONE);
		failLayout.setVisibility(View.VISIBLE);
		cancelLayout.setVisibility(View.GONE);
	}

	private void repay() {
	}

	private void openNetBarDetail() {
		startActivity(new Intent(this, NetBarDetailActivity.class));
	}

	private void backToRechargeList() {
		Intent intent = new Intent();
		intent.setClass(this, RechargeListActivity.class);
		startActivity(intent);
		finish();
	}

	private void saveToPicture() {
		new ScreenshotHelper(this).capture(getWindow()
				.getDecorView(), new ScreenshotCallback(this), true, true);
	}

	private void initSuccessGestures() {
		successLayout.setOnTouchListener(new SuccessTouchListener(this));
		successLayout.setOnLongClickListener(new SuccessLongClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			backToRechargeList();
			break;
		case R.id.btn_save_to_pic:
			saveToPicture();
			break;
		case R.id.btn_repay:
			repay();
			break;
		case R.id.btn_cancle:
			openNetBarDetail();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpayentry_result);
		setActionBarTitle(R.string.wx_pay_title);
		initResources();
		initViews();
		bindClicks();
		initSuccessGestures();
		// getStringExtra gives null when the extra is missing, so callers must always pass
		// "cancle".
		if (getIntent().getStringExtra("cancle").contains("6001")) {
			showCancelled();
		} else {
			Logger.logDebug("------------return----------");
			String orderID = getIntent().getStringExtra("orderID");
			payType = getIntent().getStringExtra("payType");
			// payType stays a string for showSuccess and is parsed here to an int for the service.
			startPolling(orderID, Integer.parseInt(payType));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to the recharge list instead of the default handling; other keys go to
		// the superclass.
		boolean isHandled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backToRechargeList();
			break;
		default:
			isHandled = super.onKeyDown(keyCode, event);
			break;
		}
		return isHandled;
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(AlipayResultActivity.this, TAG);
		pollThread.interrupt();
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(AlipayResultActivity.this, TAG);
	}
}
