/*
 * Reports a WeChat payment result through dialogs instead of a detail page. The WeChat API
 * delivers the response to onResp: a cancel shows a cancel dialog, errors toast and close, and any
 * other code starts polling tied to handler. PayMarsHandler turns the outcome into a success,
 * failure or timeout dialog plus a broadcast of the PayResult, and dismissing a result dialog
 * finishes the activity. Polling stops in onStop and resumes in onRestart until a result dialog
 * exists.
 */
package com.lormenia.qwb.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.view.WindowManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.BaseSlidingFinishActivity;
import com.lormenia.qwb.constants.PayResult;
import com.lormenia.qwb.fragment.BaseMyDialog;
import com.lormenia.qwb.service.PollingService;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.PollingServiceUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayMarsActivity extends BaseSlidingFinishActivity implements
		DialogInterface.OnDismissListener, IWXAPIEventHandler {
	private static final String TAG = WXPayMarsActivity.class.getSimpleName();

	/**
	 * Second field of extData, sent as the broadcast's flag; Integer.parseInt requires it to be
	 * numeric.
	 */
	private String payTypeText;
	// Pay Entry
	private IWXAPI api;

	private FragmentManager fragmentManager;
	private LoadingDialog loadingDialog;
	private BaseMyDialog resultDialog;
	private Handler handler = new PayMarsHandler(this);
	/**
	 * Kept so onRestart can restart polling with the same order and type.
	 */
	private Intent pollingIntent;

	private void stopPollingService() {
		PollingServiceUtils.stopPollingService(this, new Intent(this,
				PollingService.class));
	}

	private void startPolling(String orderId, int payType) {
		Intent intent = new Intent(WXPayMarsActivity.this, PollingService.class);
		intent.putExtra("orderID", orderId);
		intent.putExtra("payType", payType);
		pollingIntent = intent;
		PollingServiceUtils.startPollingService(this, handler, intent);
	}

	/**
	 * showResultDialog prepares the dialogs. The result is then broadcast, the dialog is shown,
	 * and the loading dialog is dismissed.
	 */
	final void showSuccessDialog() {
		showResultDialog(100);
		stopPollingService();
		sendPayResultBroadcast(PayResult.SUCCESS);
		resultDialog
				.show(fragmentManager,
						"dialog");
		loadingDialog.dismiss();
	}

	/**
	 * Prepares rather than shows the result. It opens a 400dp-square loading dialog and builds a
	 * one-button result dialog whose text is chosen by code: 100 success, 102 failure, 103
	 * unknown, 104 cancel. The activity is the dismiss listener, so closing the result finishes
	 * it.
	 */
	private void showResultDialog(int code) {
		fragmentManager = WXPayMarsActivity.this
				.getSupportFragmentManager();
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
		int size = ScreenUtils.dip2px(this, 400.0F);
		lp.height = size;
		lp.width = size;
		loadingDialog.getWindow().setAttributes(lp);
		resultDialog = new PayMarsDialog(this);
		resultDialog
				.setOnDismissListener(this);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isOneButton", true);
		switch (code) {
		case 100:
			bundle.putInt("mContentRes", R.string.pay_success);
			break;
		case 102:
			bundle.putInt("mContentRes", R.string.pay_fail);
			break;
		case 103:
			bundle.putInt("mContentRes", R.string.pay_unknown_2);
			break;
		case 104:
			bundle.putInt("mContentRes", R.string.pay_cancel);
			break;
		}
		resultDialog.setArguments(bundle);
	}

	/**
	 * A cancel needs no polling stop and sends no broadcast.
	 */
	private void showCancelDialog() {
		showResultDialog(104);
		resultDialog
				.show(fragmentManager,
						"dialog");
		loadingDialog.dismiss();
	}

	final void showFailDialog() {
		showResultDialog(102);
		stopPollingService();
		sendPayResultBroadcast(PayResult.FAILURE);
		resultDialog
				.show(fragmentManager,
						"dialog");
		loadingDialog.dismiss();
	}

	final void showTimeoutDialog() {
		showResultDialog(103);
		stopPollingService();
		sendPayResultBroadcast(PayResult.TIMEOUT);
		resultDialog
				.show(fragmentManager,
						"dialog");
		loadingDialog.dismiss();
	}

	public void sendPayResultBroadcast(PayResult result) {
		Intent intent = new Intent("com.lormenia.qwb.receiver.WXPaySuccessReceiver");
		// The flag is the numeric pay type from extData; "payType" carries the PayResult, not the
		// type.
		intent.putExtra("flag", Integer.parseInt(payTypeText));
		intent.putExtra("payType", result);
		sendBroadcast(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_pay_mars);

		// for WXPay
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any result dialog closing ends this activity.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		api.handleIntent(intent, this);
		Logger.logError("-------------onNewIntent--------");
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(this, TAG);
		Logger.logError("-------------onPause-------------");
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Stays null unless the response is a PayResp, while payTypeText keeps any earlier value.
		String orderId = null;
		if (resp instanceof PayResp) {
			String extInfo = ((PayResp) resp).extData;
			String[] ss = extInfo.split(",");
			orderId = ss[0];
			payTypeText = ss[1];
			Logger.logDebug("------------------------------orderID:"
					+ orderId + ",payType:" + payTypeText);
		}

		// 5 is the WeChat pay response type
		if (resp.getType() == 5) {
			Logger.logError("respCode=======" + resp.errCode);
			// -2 shows the cancel dialog. -1, -3, -4 and -5 toast and close. Any other code starts
			// polling.
			switch (resp.errCode) {
			case -5:
			case -4:
			case -3:
			case -1:
				ToastUtils.show(WXPayMarsActivity.this,
						R.string.pay_with_problem, 2000);
				finish();
				break;
			case -2:
				showCancelDialog();
				break;
			default:
				startPolling(orderId, Integer.parseInt(payTypeText));
				break;
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(this, TAG);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Polling stopped in onStop starts again while no result has been shown.
		if (pollingIntent != null && resultDialog == null) {
			PollingServiceUtils.startPollingService(this, handler, pollingIntent);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Polling stops whenever the activity is hidden; onRestart resumes it if no result dialog
		// has been built.
		stopPollingService();
		Logger.logError("---------onStop-----------");
	}

}
