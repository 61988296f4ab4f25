/*
 * Shows the result of a WeChat payment. onCreate builds the views, starts the loading animation
 * and hands the intent to the WeChat API, which calls onResp. The response's extData gives the
 * order id and pay type; a cancel or an error ends at once, and any other code starts a polling
 * service tied to handler. PayEntryHandler then calls showPaySuccess, showPayFailed or
 * showPayUnknown, each of which stops the animation and polling and reveals one layout. Polling
 * stops in onStop and restarts in onRestart while awaitingResult is set.
 */
package com.lormenia.qwb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormenia.qwb.ActivityStack;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.BaseSlidingFinishActivity;
import com.lormenia.qwb.activity.NetBarDetailActivity;
import com.lormenia.qwb.activity.NetbarEstimateActivity;
import com.lormenia.qwb.activity.RechargeListActivity;
import com.lormenia.qwb.constant.OrderType;
import com.lormenia.qwb.fragment.WXPayFragment;
import com.lormenia.qwb.model.PayDetails;
import com.lormenia.qwb.service.PollingService;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PollingServiceUtils;
import com.lormenia.qwb.utils.ScreenshotHelper;
import com.lormenia.qwb.widget.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WXPayEntryActivity extends BaseSlidingFinishActivity implements
		View.OnClickListener, IWXAPIEventHandler {
	private static final String TAG = WXPayEntryActivity.class.getSimpleName();

	private ImageView backImage;
	private TextView actionBarTitle;
	private Button saveToPicButton;
	private Button estimateButton;
	private Button repayButton;
	private Button cancelButton;
	private LinearLayout failLayout;
	/**
	 * Package-visible fields such as this one are read directly by the listener and handler
	 * classes in this package.
	 */
	LinearLayout successLayout;
	private LinearLayout cancelLayout;
	private LinearLayout loadingBar;
	TextView titleText;
	private TextView moneyKeyView;
	private TextView moneyValueView;
	private View divider;

	private final int initialState = 1;
	/**
	 * Index into waitStatusTexts. LoadingAnimationThread advances it, and PayEntryHandler shows
	 * the matching text.
	 */
	int loadingIndex = 0;
	TextView statusText;

	// Pay Entry
	private IWXAPI api;
	/**
	 * orderId and payType are set only when onResp gets a PayResp. Every Integer.parseInt(payType)
	 * call assumes that has happened.
	 */
	private String orderId;
	private String payType;
	/**
	 * True from startPolling until a result is shown; onRestart uses it to decide whether to
	 * resume polling.
	 */
	private boolean awaitingResult;

	/**
	 * Set by PayEntryHandler on success and read by goToEstimate.
	 */
	PayDetails payDetails;
	String[] waitStatusTexts;
	private String[] detailValues;
	/**
	 * Value TextViews in detailIds order, so index i always names row detailIds[i].
	 */
	ArrayList<TextView> detailViews = new ArrayList<TextView>();
	String[] successTexts;
	/**
	 * Nine rows. Index 5 is the coupon number and 6–8 are amounts; successTexts and detailValues
	 * must follow the same order.
	 */
	private int[] detailIds = { R.id.tv_recharge_no, R.id.tv_pay_date,
			R.id.tv_pay_type, R.id.tv_pay_product, R.id.tv_net_bar_name,
			R.id.tv_pay_coupon_no, R.id.tv_pay_money, R.id.tv_pay_coupon,
			R.id.tv_pay_real };
	/**
	 * Created in the field initializer on the main thread. It receives both the animation ticks
	 * and the poll results.
	 */
	Handler handler = new PayEntryHandler(this);
	/**
	 * A Thread can be started only once. initViews starts it, and every interrupt() call ends the
	 * animation for good.
	 */
	private Thread loadingThread = new LoadingAnimationThread(this);
	float touchX, touchY;
	PopupWindow popupWindow;

	/**
	 * For payType 2 this opens the recharge list before closing; any other type just closes. Both
	 * the back arrow and the back key call it.
	 */
	private void goBack() {
		if (Integer.parseInt(payType) == 2) {
			Intent intent = new Intent();
			intent.setClass(this, RechargeListActivity.class);
			this.startActivity(intent);
		}
		finish();
	}

	/**
	 * Wired to the cancel button. It clears the stored payable amount and, for payType 2, opens
	 * the net bar detail screen.
	 */
	private void goToNetBarDetail() {
		preferences.remove(WXPayFragment.TAG + "payable");

		if (Integer.parseInt(payType) == 2) {
			Intent intent = new Intent();
			intent.setClass(this, NetBarDetailActivity.class);
			this.startActivity(intent);
		}
		finish();
	}

	private void saveScreenshot() {
		ScreenshotHelper helper = new ScreenshotHelper(this);
		// Captures the whole window's decor view; the callback does nothing afterwards.
		helper.save(getWindow().getDecorView(), new EmptyRunnable(this), true, true);
	}

	/**
	 * Request code 1 is matched in onActivityResult. This needs payDetails, which is set only on
	 * success.
	 */
	private void goToEstimate() {
		Intent intent = new Intent(this, NetbarEstimateActivity.class);
		intent.putExtra("netbar_id", payDetails.data.c_uid);
		intent.putExtra("flag", OrderType.RECHARGE_ORDER);
		intent.putExtra("orderID", payDetails.data.prepaidNum);
		startActivityForResult(intent, 1);
	}

	/**
	 * For payType 1 it broadcasts before closing so the seat order list can offer payment again;
	 * other types just close.
	 */
	private void repay() {
		if (Integer.parseInt(payType) == 1) {
			sendPaySuccessBroadcast();
		}
		finish();
	}

	private void setClickListeners() {
		backImage.setOnClickListener(WXPayEntryActivity.this);
		saveToPicButton.setOnClickListener(WXPayEntryActivity.this);
		repayButton.setOnClickListener(WXPayEntryActivity.this);
		cancelButton.setOnClickListener(WXPayEntryActivity.this);
		estimateButton.setOnClickListener(WXPayEntryActivity.this);
	}

	/**
	 * Must run before initViews, which labels each row from successTexts.
	 */
	private void initResources() {
		// this text array used to show initial state of the loading status
		waitStatusTexts = resources.getStringArray(R.array.pay_wait_status);
		// this text array used to show details of the pay status
		successTexts = resources.getStringArray(R.array.recharge_wx_pay_success);
		// The copy popup is built once here and shown later by LongClickPopupListener.
		popupWindow = DialogHelper.showCopyPopup(context,
				new PayResultTextProvider(this));
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
	}

	// Fills the detail rows from the pay details; each value is matched to
	// its row by index
	private void fillDetails(PayDetails body) {
		// Ends the status animation and hides its bar before the details appear.
		loadingThread.interrupt();
		loadingBar.setVisibility(View.GONE);

		preferences.remove(WXPayFragment.TAG + "payable");
		// A format string applied to each amount below.
		String moneyFormat = this.getResources().getString(R.string.yuan);

		// payType 2 shows rechargeAmount and couponFee, while other types show payable and
		// subsidy. Both arrays hold nine values in detailIds order.
		if (Integer.parseInt(payType) == 2) {
			detailValues = new String[] { body.data.prepaidNum,
					body.data.payTime, body.data.payType,
					body.data.payProductName, body.data.cybercafeName,
					body.data.couponSerialId,
					String.format(moneyFormat, body.data.rechargeAmount),
					String.format(moneyFormat, body.data.couponFee),
					String.format(moneyFormat, body.data.netPay) };
		} else {
			detailValues = new String[] { body.data.prepaidNum,
					body.data.payTime, body.data.payType,
					body.data.payProductName, body.data.cybercafeName,
					body.data.couponSerialId,
					String.format(moneyFormat, body.data.payable),
					String.format(moneyFormat, body.data.subsidy),
					String.format(moneyFormat, body.data.netPay) };
		}

		// With no coupon, the coupon-number row, its value view (index 5) and the divider are
		// hidden.
		if (TextUtils.isEmpty(body.data.couponSerialId)) {
			findViewById(R.id.tv_pay_coupon_no).setVisibility(View.GONE);
			detailViews.get(5).setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}

		for (int i = 0; i < detailIds.length; i++) {
			detailViews.get(i).setText(detailValues[i]);
		}
		
		// For payType 2 this closes any RechargingActivity still on the stack. A failure is only
		// logged, so the result still displays.
		try {
			if (Integer.parseInt(payType) == 2) {
				Activity activity = ActivityStack.getInstance().findActivity(
						"RechargingActivity");
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
		}
	}

	private void initViews() {
		// loading bar, shown until the pay result arrives
		loadingBar = (LinearLayout) findViewById(R.id.loading_bar);
		// The bar is shown and the animation started before anything else, and they stay up until
		// a result arrives.
		loadingBar.setVisibility(View.VISIBLE);
		statusText = (TextView) findViewById(R.id.tv_text);
		loadingThread.start();

		// title text, will show success or failure tips
		titleText = (TextView) findViewById(R.id.tv_pay_title);
		divider = findViewById(R.id.divider);

		// layout to contain pay details
		successLayout = (LinearLayout) findViewById(R.id.pay_recharge_success);

		// layout to contain cancel tips
		cancelLayout = (LinearLayout) findViewById(R.id.mPayResultCancle);

		// layout to contain failure tips
		failLayout = (LinearLayout) findViewById(R.id.mPayResultFail);

		// init and set the behaviour of action bar
		backImage = (ImageView) findViewById(R.id.action_bar_back);
		actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
		actionBarTitle.setText(R.string.wx_pay_title);

		// button to save the details to picture
		saveToPicButton = (Button) findViewById(R.id.btn_save_to_pic);
		// button to estimate
		estimateButton = (Button) findViewById(R.id.btn_estimate);

		// buttons, will show in cancel state or failure state
		repayButton = (Button) findViewById(R.id.btn_repay);
		cancelButton = (Button) findViewById(R.id.btn_cancle);

		// Rows 0–4 get gray text. Rows 5–8 get 18sp text, a right-aligned value and a key weighted
		// 10. Row 7's key and rows 7–8's values use the primary color. Example: for i = 8 only the
		// value turns primary.
		for (int i = 0; i < detailIds.length; i++) {
			LinearLayout detailLayout = (LinearLayout) findViewById(detailIds[i]);
			moneyKeyView = (TextView) detailLayout.findViewById(R.id.money_key);
			moneyValueView = (TextView) detailLayout
					.findViewById(R.id.money_value);
			if (i > 4) {
				moneyValueView.setGravity(Gravity.RIGHT);
				moneyKeyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				moneyKeyView.setLayoutParams(new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 10));
				moneyValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				if (i == 7) {
					moneyKeyView.setTextColor(resources
							.getColor(R.color.primary_color));
				}
				if (i == 7 || i == 8) {
					moneyValueView.setTextColor(resources
							.getColor(R.color.primary_color));
				}
			} else {
				moneyKeyView.setTextColor(resources
						.getColor(R.color.t999999));
				moneyValueView.setTextColor(resources
						.getColor(R.color.t999999));
			}
			// Needs successTexts to hold at least nine labels.
			moneyKeyView.setText(successTexts[i]);
			// Added in loop order, which keeps detailViews index-aligned with detailIds.
			detailViews.add(moneyValueView);
		}
	}

	/**
	 * The touch listener stores the press point; the long-click listener then opens the copy popup
	 * there.
	 */
	private void setTouchListeners() {
		// used for display context menu
		successLayout.setOnTouchListener(new TouchPositionListener(this));
		successLayout.setOnLongClickListener(new LongClickPopupListener(this));
	}

	private void startPolling(String orderId, int payType) {
		Intent intent = new Intent(WXPayEntryActivity.this, PollingService.class);
		intent.putExtra("orderID", orderId);
		intent.putExtra("payType", payType);
		// Set before polling starts, so an onStop/onRestart cycle before any result resumes it.
		awaitingResult = true;
		PollingServiceUtils.startPollingService(this, handler, intent);
	}

	private void stopPollingService() {
		PollingServiceUtils.stopPollingService(this, new Intent(this,
				PollingService.class));
	}

	/**
	 * Polling never started on a cancel, so awaitingResult and the service are left alone.
	 */
	private void showPayCancelled() {
		loadingBar.setVisibility(View.GONE);
		loadingThread.interrupt();
		successLayout.setVisibility(View.GONE);
		failLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.VISIBLE);
		preferences.remove(WXPayFragment.TAG + "payable");
	}

	final void showPaySuccess(PayDetails body) {
		// show Success
		Drawable drawable = resources.getDrawable(R.drawable.ic_select);
		// setCompoundDrawables draws with the bounds already on the drawable, so they are set to
		// its natural size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		titleText.setCompoundDrawables(drawable, null, null, null);
		titleText.setText(R.string.pay_success);

		// Only payTypes 1 and 2 fill the detail rows; any other type just ends the animation.
		switch (Integer.parseInt(payType)) {
		case 1:
		case 2:
			fillDetails(body);
			break;
		default:
			loadingThread.interrupt();
			loadingBar.setVisibility(View.GONE);
			break;
		}

		// Cleared before stopping so onRestart will not resume polling after a result.
		awaitingResult = false;
		stopPollingService();
	}

	final void showPayFailed() {
		try {
			// Unlike success, this closes RechargingActivity for every pay type.
			Activity activity = ActivityStack.getInstance().findActivity(
					"RechargingActivity");
			if (activity != null) {
				activity.finish();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
		}
		loadingBar.setVisibility(View.GONE);
		loadingThread.interrupt();
		// show failure
		cancelLayout.setVisibility(View.GONE);
		successLayout.setVisibility(View.GONE);
		failLayout.setVisibility(View.VISIBLE);

		awaitingResult = false;
		stopPollingService();
	}

	/**
	 * Shows the waiting icon and fills the details; fillDetails still chooses the amounts by
	 * payType.
	 */
	final void showPayUnknown(PayDetails body) {
		Drawable drawable = resources.getDrawable(R.drawable.ic_wx_pay_waiting);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		titleText.setCompoundDrawables(drawable, null, null, null);
		titleText.setText(R.string.pay_unknown);
		preferences.remove(WXPayFragment.TAG + "payable");
		fillDetails(body);

		awaitingResult = false;
		stopPollingService();
	}
	
	public void sendPaySuccessBroadcast() {
		Intent intent = new Intent(
				"com.lormenia.qwb.receiver.WXPaySuccessReceiver");

		// flag 1: a seat payment; the seat order list opens the pay dialog again.
		intent.putExtra("flag", 1);
		// The order id (default 0) and net bar name (default "") are read from preferences under
		// WXPayFragment.TAG keys.
		intent.putExtra(
				WXPayFragment.TAG + "orderID",
				preferences.get(WXPayFragment.TAG + "orderID",
						0));
		intent.putExtra(
				WXPayFragment.TAG + "netbar_name",
				preferences.get(WXPayFragment.TAG + "netbar_name",
						""));

		sendBroadcast(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 comes from goToEstimate. Returned data toasts role_name for 2000 ms and
		// disables the button, so an order is rated once; with null data the button is unchanged.
		if (data != null) {
			switch (requestCode) {
			case 1:
				ToastUtils.show(WXPayEntryActivity.this,
						data.getStringExtra("role_name"),
						2000);
				estimateButton.setText(R.string.my_order_has_estimated);
				estimateButton.setEnabled(false);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id for the five buttons registered in setClickListeners.
		switch (v.getId()) {
		case R.id.action_bar_back:
			goBack();
			break;
		case R.id.btn_save_to_pic:
			saveScreenshot();
			break;
		case R.id.btn_estimate:
			goToEstimate();
			break;
		case R.id.btn_repay:
			repay();
			break;
		case R.id.btn_cancle:
			goToNetBarDetail();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: resources before views (labels), views before listeners, and handleIntent
		// last so everything exists when the response is handled.
		setContentView(R.layout.activity_wxpayentry_result);
		initResources();
		initViews();
		setClickListeners();
		setTouchListeners();
		// for WXPay
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back always goes through goBack and is reported unhandled; other keys keep default
		// behaviour.
		case KeyEvent.KEYCODE_BACK:
			goBack();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Updating the stored intent makes getIntent return the latest one, and the new intent is
		// handled like the first.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(TAG);
		TCAgent.onPause(this);
		// Leaving the screen ends the animation thread, and it is not started again on resume.
		loadingThread.interrupt();
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		if (resp instanceof PayResp) {
			String extInfo = ((PayResp) resp).extData;
			// extData is "orderId,payType". For example, "A1,2" gives orderId "A1" and payType
			// "2".
			String[] ss = extInfo.split(",");
			orderId = ss[0];
			payType = ss[1];
			Logger.logDebug("------------------------------orderID:" + orderId
					+ ",payType:" + payType);
		}

		// 5 is the WeChat pay response type
		if (resp.getType() == 5) {
			// -2 is a cancel. -1, -3, -4 and -5 toast a problem and close. Any other code, 0
			// included, starts polling the order status.
			switch (resp.errCode) {
			case -5:
			case -4:
			case -3:
			case -1:
				ToastUtils.show(WXPayEntryActivity.this,
						R.string.pay_with_problem, 2000);
				finish();
				break;
			case -2:
				showPayCancelled();
				break;
			default:
				this.startPolling(orderId, Integer.parseInt(payType));
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(TAG);
		TCAgent.onResume(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Polling stopped in onStop starts again if no result has arrived yet.
		if (awaitingResult) {
			startPolling(orderId, Integer.parseInt(payType));
		}
	}

	/**
	 * Polling stops whenever the screen is hidden; onRestart brings it back if needed.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		stopPollingService();
	}
}
