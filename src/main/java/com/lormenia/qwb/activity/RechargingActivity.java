/*
 * Lets a user top up an amount for the netbar passed in the launching intent, optionally
 * discounted by a coupon, and pay through Alipay or WeChat. On create it shows 100 as the default
 * amount, then fetches the enabled coupon list, caches it in the app object and picks the first
 * sorted coupon whose threshold the amount meets. Amount changes from the preset radio buttons or
 * the typed input, and coupons returned from the selection screen, all go through
 * updateCouponView, which keeps payMoney and selectedCoupon as the shared state later read by the
 * range checks and the payment requests. Submitting checks the amount, requires login and shows a
 * confirm dialog, whose positive button posts the order for the chosen payment type.
 */
package com.lormenia.qwb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alipay.sdk.app.PayTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lormenia.qwb.ActivityStack;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.Coupon;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.PaymentUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.ViewAnimUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public class RechargingActivity extends BaseSlidingFinishActivity
		implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private final String tag = RechargingActivity.class.getSimpleName();

	/**
	 * Height of the preset-amount layout, read 100 ms after initViews; it is how far the slide
	 * animations move that layout, and it is 0 until that delayed read runs.
	 */
	int moneyOffset;
	private int animDuration = 500;
	private int netbarId;
	private String netbarName;

	private DisplayImageOptions imageOptions;
	private Coupon selectedCoupon;
	/**
	 * Amount actually charged after the coupon discount; adding the selected coupon's amount gives
	 * back the face value, e.g. 100 with a 20 coupon stores 80.
	 */
	private float payMoney;
	/**
	 * Read only when no coupons are available: false leaves the coupon text disabled, true keeps
	 * it tappable.
	 */
	boolean canRecharge;

	private LinearLayout contentLayout;
	LinearLayout moneySelectLayout, moneyInputLayout;
	ProgressBar progressBar;
	private RelativeLayout couponMsgLayout;
	private ImageView waterMarkView;

	private TextView netbarText;
	TextView useRechargeText;
	private TextView couponTitleText;
	private TextView couponTimeText;//有效期
	private TextView realityMoneyText;
	TextView rechargeMoneyText;
	private TextView favorMoneyText;
	private TextView realityMoneyRulerText;
	private Button submitButton;
	RadioGroup typeRadioGroup;
	RadioGroup moneyRadioGroup;
	EditText moneyInput;

	LoadingDialog loadingDialog;

	boolean pendingFlag;
	/**
	 * Face value chosen by the user before any coupon; refreshCoupons and the coupon-selection
	 * result subtract the discount from this value, not from payMoney.
	 */
	float rechargeMoney;

	/**
	 * Handler created with the activity, so messages run on the main thread: 0 and 1 show failure
	 * toasts, 2 carries the order JSON from payByAlipay and starts the SDK payment, and 20 clears
	 * pendingFlag and drops any other queued 20s.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.show(context, "调用支付宝失败", 2000);
				break;
			case 1:
				ToastUtils.show(context, "调用微信失败", 2000);
				break;
			case 2:
				JSONObject orderInfo = (JSONObject) msg.obj;
				// PayTask.pay blocks until the payment screen returns, so it runs in
				// doInBackground; the two params are the SDK order string built from the JSON and
				// the order id.
				new AsyncTask<String, Void, String>() {

					@Override
					protected String doInBackground(String... params) {
						PayTask payTask = new PayTask(
								RechargingActivity.this);
						String result = payTask
								.pay(params[0]);
						// 订单号,支付方式(3 = 支付宝充值),支付结果
						return params[1] + "," + "3" + "," + result;
					}

					@Override
					protected void onPostExecute(String result) {
						Logger.logDebug("支付宝返回结果----" + result);
						// The result arrives as "orderId,3,sdkResult", which showPayResult splits
						// back into its parts.
						showPayResult(result);
					}

				}.execute(
						PaymentUtils
								.getAlipayJsonParam(orderInfo),
						orderInfo.optString("orderID"));
				break;
			case 20:
				handler.removeMessages(20);
				pendingFlag = false;
				break;
			default:
				break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity("RechargingActivity", this);
		setContentView(R.layout.activity_recharging);
		setActionBarTitle(R.string.recharging_title);
		Intent intent = getIntent();
		// A missing extra gives 0, which is then sent as c_uid in both payment requests.
		netbarId = intent.getIntExtra("netbar_id", 0);
		netbarName = intent.getStringExtra("netbar_name");

		imageOptions = ImageLoaderUtils.getOptions();
		// Views must be looked up before setListeners and requestCoupons, since both use them.
		initViews();
		setListeners();
		requestCoupons();
	}

	private void setListeners() {
		contentLayout.setOnClickListener(this);
		moneyRadioGroup.setOnCheckedChangeListener(this);
		submitButton.setOnClickListener(this);
		moneyInputLayout.setOnClickListener(this);
		useRechargeText.setOnClickListener(this);
		couponMsgLayout.setOnClickListener(this);
		moneyInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied field skips updateMoney, so the last amount stays in place; a lone
				// "." counts as 0, and other text goes through Float.parseFloat, e.g. "12.5" gives
				// 12.5.
				if (!TextUtils.isEmpty(s)) {
					String money = s.toString();
					float amount = 0;
					// 只输入小数点时按0处理
					if (!money.equals(".")) {
						amount = Float.parseFloat(s.toString());
					} else {
						amount = 0;
					}
					updateMoney(amount);
				}
			}
		});

	}

	/**
	 * Typed amounts are applied at once, without the delayed path, and any chosen coupon is
	 * dropped because selectMoney passes a null coupon.
	 */
	private void updateMoney(float money) {
		selectMoney(money, false);
	}

	/**
	 * Writes payMoney and selectedCoupon together; money is the amount to charge after the
	 * discount, a null coupon hides the coupon box and shows either the select prompt or the
	 * none-available text, and couponSelectable also sets whether that text can be tapped.
	 */
	final void updateCouponView(float money, Coupon coupon,
			boolean couponSelectable) {
		// 优惠券
		if (coupon != null) {
			useRechargeText.setVisibility(View.INVISIBLE);
			realityMoneyRulerText.setText(getString(R.string.reality_money_ruler,
					NumberUtils.formatStringTwoDecimals(coupon.useMsg) ));
			couponTitleText.setText(coupon.category);
			couponTimeText.setText(coupon.valid_date);

			String favor = NumberUtils.formatStringTwoDecimals(
					coupon.couponAmount) + "元";
			// The number is sized at 22dp and the final one-character unit at 14dp; for "20.00元"
			// that covers chars 0 to 5 and 5 to 6.
			SpannableString ss = new SpannableString(favor);
			ss.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(context, 22f)), 0,
					ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(context, 14f)),
					ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			favorMoneyText.setText(ss);

			couponMsgLayout.setVisibility(View.VISIBLE);
			ImageUtils.displayImage(imageLoader, coupon.whLicense, waterMarkView, imageOptions);
		} else {
			useRechargeText.setVisibility(View.VISIBLE);
			if (couponSelectable) {
				useRechargeText.setText(R.string.select_recharge);
			} else {
				useRechargeText.setText(R.string.my_recharge_no_available);
			}

			realityMoneyRulerText.setText("");
			favorMoneyText.setText("");
			couponTitleText.setText("");
			couponTimeText.setText("");
			couponMsgLayout.setVisibility(View.GONE);
		}

		payMoney = money;
		selectedCoupon = coupon;
		
		// "##0.00" prints two decimals and at least one integer digit, e.g. 80 shows as 80.00 and
		// 0.5 as 0.50.
		DecimalFormat df = new DecimalFormat("##0.00");
		realityMoneyText.setText(getString(R.string.yuan, df.format(money)));
		Logger.logError("payMoney:"+money+"getFavorableMoney():"+getFavorableMoney2()+"all:"+(getFavorableMoney2()+money));
		// selectMoney reads this enabled state back as couponSelectable, so it carries over across
		// amount changes.
		if (!couponSelectable) {
			useRechargeText.setEnabled(false);
		} else {
			useRechargeText.setEnabled(true);
		}
	}

	/**
	 * 选择充值金额
	 */
	private void selectMoney(final float money, boolean customized) {
		// Preset choices first collapse the custom input if it is visible, then apply the amount
		// after a 100 ms delay through ThreadUtils.
		if (customized) {
			if (moneyInputLayout.getVisibility() == View.VISIBLE) {
				toggleMoneyInput();
			}
			ThreadUtils.postDelayed(new Runnable() {

				@Override
				public void run() {
					rechargeMoney = money;
					updateCouponView(money, null, useRechargeText.isEnabled());
				}
			}, 100);
		} else {
			rechargeMoney = money;
			updateCouponView(money, null, useRechargeText.isEnabled());
		}
	}

	/**
	 * Splits the "orderId,payType,result" string built in the AsyncTask and forwards each part to
	 * the result screen; split breaks at every comma, so the third extra holds the SDK result only
	 * up to its first comma. A result containing 9000 or 4000 also finishes this activity; the
	 * result screen starts in every case.
	 */
	private void showPayResult(String cancle) {
		Intent intent = new Intent();
		String[] cancles = cancle.split(",");
		intent.setClass(RechargingActivity.this,
				AlipayResultActivity.class);
		intent.putExtra("orderID", cancles[0]);
		intent.putExtra("payType", cancles[1]);
		intent.putExtra("cancle", cancles[2]);
		if (cancles[2].contains("9000") || cancles[2].contains("4000")) {
			finish();
		}
		startActivity(intent);
	}

	/**
	 * 请求优惠券
	 */
	private void requestCoupons() {
		// 优惠券
		updateMoney(100);
		// The preceding updateMoney(100) sets the default face value, so refreshCoupons has a
		// rechargeMoney to match against. This asks for the first page of enabled coupons with
		// type 1, and the response is stored in the app object before refreshCoupons reads it.
		RequestParams params = new RequestParams();
		params.add("ac", "coupon_enabled_list");
		params.add("limit", PageConfig.getLimit(1) + "");
		params.add("offset", PageConfig.DEFAULT_OFFSET + "");
		params.add("type", "1");
		NetworkUtils.post(params, new NetworkUtils.ConnectionHandler() {

			@Override
			protected void onExtraResponse(Context context,
					JSONObject response) {
				pendingFlag = false;
				QwbApp.getInstance().saveCoupons(response, true);
				refreshCoupons();
			}

		});
	}

	/**
	 * Works on a sorted copy of the cached coupons and takes the first one whose threshold useMsg
	 * is at most rechargeMoney, so the winner depends on Coupon's ordering. E.g. with 100 chosen
	 * and thresholds 200 then 50 in sorted order, the 50 coupon is taken, and if it is worth 10,
	 * 90 is charged.
	 */
	final void refreshCoupons() {
		progressBar.setVisibility(View.GONE);
		netbarText.setText(netbarName);

		ArrayList<Coupon> coupons = new ArrayList<Coupon>();
		coupons.addAll(QwbApp.getInstance().getCoupons());
		// 对优惠券排序
		Collections.sort(coupons);

		int couponCount = coupons.size();
		if (couponCount > 0) {
			// 首先查找满足条件的优惠券
			for (Coupon recharge : coupons) {
				if (NumberUtils.parseFloatSafe(recharge.useMsg) <= rechargeMoney) {
					selectedCoupon = recharge;
					break;
				}
			}

			if (selectedCoupon == null) {
				// 若不存在，则不使用优惠券
				updateCouponView(rechargeMoney, null, true);
			} else {
				// 若存在，则显示使用优惠券
				updateCouponView(
						rechargeMoney - getFavorableMoney2(),
						selectedCoupon, true);
			}
		} else {
			// 没有可以使用的优惠券
			if (canRecharge) {
				updateCouponView(rechargeMoney, null, true);
			} else {
				updateCouponView(rechargeMoney, null, false);
			}
		}
		// Clearing the local copy leaves the cached list in the app object untouched.
		coupons.clear();
	}


	/**
	 * Discount of the selected coupon, 0 when none; adding it to payMoney recovers the face value,
	 * e.g. 80 + 20 = 100.
	 */
	private float getFavorableMoney2() {
		return selectedCoupon == null ? 0 : NumberUtils
				.parseFloatSafe(selectedCoupon.couponAmount);
	}

	

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);

		moneySelectLayout = (LinearLayout) findViewById(R.id.mMoneySelectLl);
		couponMsgLayout = (RelativeLayout) findViewById(R.id.mRecharge_msgLl);
		waterMarkView = (ImageView) findViewById(R.id.iv_water_mark);

		netbarText = (TextView) findViewById(R.id.mNetbar);
		couponTimeText = (TextView) findViewById(R.id.tv_time);
		couponTitleText = (TextView) findViewById(R.id.title);
		useRechargeText = (TextView) findViewById(R.id.mUse_recharge);
		realityMoneyText = (TextView) findViewById(R.id.mReality_money);
		rechargeMoneyText = (TextView) findViewById(R.id.mRecharge_moneyTv);
		favorMoneyText = (TextView) findViewById(R.id.mRecharge_money_favor);
		realityMoneyRulerText = (TextView) findViewById(R.id.mReality_money_ruler);

		typeRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		moneyRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_money);
		submitButton = (Button) findViewById(R.id.mSubmit);
		submitButton.setText(R.string.pay_soon);
		moneyInput = (EditText) findViewById(R.id.mInputMoney);
		moneyInputLayout = (LinearLayout) findViewById(R.id.mMoneyInputLl);

		// The height is read after a delay because the layout has not been measured yet during
		// onCreate.
		ThreadUtils.postDelayed(new Runnable() {

			@Override
			public void run() {
				moneyOffset = moneySelectLayout.getHeight();
			}
		}, 100);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the content background only hides the keyboard.
		case R.id.ll_content:
			KeyboardUtils.hideKeyboard(inputMethodManager, context);
			break;
		case R.id.mMoneyInputLl:
			toggleMoneyInput();
			break;
		case R.id.mRecharge_msgLl:
			openCouponSelect();
			break;
		case R.id.mUse_recharge:
			openCouponSelect();
			break;
		case R.id.mSubmit:
			// Submitting needs the amount checks to pass and a logged-in account before the
			// confirm dialog appears.
			if (checkAmount()) {
				if (AccountManager.checkLogin(context, true)) {
					showRechargeDialog();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 使用优惠券
	 */
	private void openCouponSelect() {
		// Opening the selector needs a face value between 10 and 1001; it sends the current
		// coupon, category 1 and the face value (payMoney plus discount), and the answer comes
		// back in onActivityResult.
		if (checkRechargeRange()) {
			KeyboardUtils.hideKeyboard(inputMethodManager, context);
			Intent intent = new Intent(context, CouponSelectActivity.class);
			intent.putExtra("recharge", selectedCoupon);
			intent.putExtra("category", 1);
			intent.putExtra("money_consumption", payMoney
					+ getFavorableMoney2());
			startActivityForResult(intent, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logDebug("-----onActivityResult----"+data+"-resultCode-"+resultCode);
		// The switch is on resultCode, so only a selector answering with result code 100 is
		// handled here.
		switch (resultCode) {
		case 100:
			Coupon recharge = data.getParcelableExtra("recharge");
			// A coupon worth more than the face value, or whose threshold useMsg exceeds it, is
			// refused with a toast and the full amount restored. Otherwise its value is subtracted
			// from rechargeMoney, e.g. a 100 face value with a 20 coupon charges 80. A null coupon
			// means none was chosen and also restores the full amount.
			if (recharge != null) {
				if (payMoney
						+ getFavorableMoney2() < NumberUtils
						.parseFloatSafe(recharge.couponAmount)) {
					ToastUtils.show(context,
							R.string.recharge_money_is_smaller,
							2000);
					updateMoney(rechargeMoney);
				} else if (NumberUtils.parseFloatSafe(recharge.useMsg) > payMoney
						+ getFavorableMoney2()) {
					ToastUtils.show(context,
							R.string.recharge_ruler_is_unable,
							2000);
					updateMoney(rechargeMoney);
				} else {
					Logger.logError("rechargMoney:"+rechargeMoney+"couponAmount:"+recharge.couponAmount);
					updateCouponView(rechargeMoney
							- NumberUtils
							.parseFloatSafe(recharge.couponAmount),
							recharge, true);
				}
			} else {
				updateMoney(rechargeMoney);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		Logger.logError("-------onCheckedChanged------"+checkId);
		// Uses the group's current checked id rather than checkId. Presets apply 50, 100 or 200,
		// and the fourth only slides the preset layout, leaving the amount unchanged; clearCheck
		// in toggleMoneyInput also fires this with no id checked, which lands in default.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.option_one:
			selectMoney(50, true);
			break;
		case R.id.option_two:
			selectMoney(100, true);
			break;
		case R.id.option_three:
			selectMoney(200, true);
			break;
		case R.id.option_four:
			showMoneySelect();
			break;
		default:
			break;
		}
	}
	

	/**
	 * Face value (payMoney plus discount) must lie in 10 to 1001 inclusive and the charged amount
	 * must be positive; e.g. a 10 face value fully covered by a 10 coupon passes the range but
	 * fails on zero.
	 */
	private boolean checkAmount() {
		boolean valid = false;
		if (payMoney + getFavorableMoney2() < 10.0F) {
			ToastUtils.show(context, getString(R.string.recharge_money_min),
					2000);
			valid = false;
		} else if (payMoney + getFavorableMoney2() > 1001.0F) {
			ToastUtils.show(context, getString(R.string.recharge_money_max),
					2000);
			valid = false;
		} else if (payMoney <= 0) {
			ToastUtils.show(context, R.string.recharge_money_zero, 2000);
			valid = false;
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Same range test as checkAmount without the positive-charge rule, so a fully covered amount
	 * can still open the coupon selector.
	 */
	private boolean checkRechargeRange() {
		boolean valid = false;
		if (payMoney + getFavorableMoney2() < 10.0F) {
			ToastUtils.show(context, getString(R.string.recharge_money_min),
					2000);
			valid = false;
		} else if (payMoney + getFavorableMoney2() > 1001.0F) {
			ToastUtils.show(context, getString(R.string.recharge_money_max),
					2000);
			valid = false;
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * The recharge confirm dialog. A named public static class: the support library refuses to add
	 * an anonymous fragment.
	 */
	public static class RechargeDialogFragment extends AlertDialogFragment {
			/**
			 * Reads the label of the checked payment radio button: any text containing 支付宝 goes to
			 * Alipay, everything else to WeChat.
			 */
			@Override
			protected void onPositiveCompleted(Bundle args) {
				RechargingActivity activity = (RechargingActivity) getActivity();
				final RadioButton paymentView = (RadioButton) activity
						.findViewById(activity.typeRadioGroup.getCheckedRadioButtonId());
				String payment = paymentView.getText().toString();
				if (payment.contains("支付宝")) {
					activity.payByAlipay();
				} else {
					activity.payByWechat();
				}
			}

			@Override
			protected void onNegativeCompleted(Bundle args) {

			}
	}

	private void showRechargeDialog() {
		DialogFragment alertDialogFragment = new RechargeDialogFragment();

		Bundle args = new Bundle();
		args.putString("title", getString(R.string.recharge_dialog_title));
		args.putString("content", getString(R.string.recharge_dialog_content));
		alertDialogFragment.setArguments(args);

		// An earlier dialog under the same tag is removed in the same transaction, so repeated
		// taps leave one dialog; with addToBackStack, back pops the transaction and dismisses it.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		Fragment formerFragment = getSupportFragmentManager().findFragmentByTag("rechargingDialog");
		if (formerFragment != null) {
			fragmentTransaction.remove(formerFragment);
		}
		fragmentTransaction.addToBackStack(null);
		alertDialogFragment.show(fragmentTransaction, "rechargingDialog");
	}

	/**
	 * 支付宝支付
	 */
	final void payByAlipay() {
		// Posts the order with the discounted amount formatted to two decimals and, when a coupon
		// is chosen, its id; the JSON response goes to the handler as message 2, which starts the
		// SDK payment.
		RequestParams params = new RequestParams();
		params.put("ac", "alipay_recharge");
		params.put("c_uid", netbarId);

		params.put("netPay", NumberUtils.formatNumber(payMoney, 2));
		params.put("rechargeDesc", "上网费");
		if (selectedCoupon != null)
			params.put("couponId", "" + selectedCoupon.id);

		NetworkUtils.post(params,
				new NetworkUtils.ConnectionHandler() {

					@Override
					protected void onExtraResponse(Context context,
							JSONObject response) {
						Message msg = RechargingActivity.this.handler
								.obtainMessage();
						msg.what = 2;
						msg.obj = response;
						msg.sendToTarget();
					}

				});
	}

	/**
	 * 微信支付
	 */
	final void payByWechat() {
		// Does nothing when WeChat is not installed; otherwise sends the same fields as the Alipay
		// order under its own action and hands the response to PaymentUtils to open the WeChat
		// payment.
		if (PaymentUtils.isWechatInstalled(context)) {
			RequestParams params = new RequestParams();
			params.put("ac", "wxpay_recharge");
			params.put("c_uid", netbarId);
			params.put("netPay", NumberUtils.formatNumber(payMoney, 2));
			params.put("rechargeDesc", "上网费");
			if (selectedCoupon != null) {
				params.put("couponId", "" + selectedCoupon.id);
			}

			NetworkUtils.post(params,
					new NetworkUtils.ConnectionHandler() {

						@Override
						protected void onExtraResponse(Context context,
								JSONObject response) {
							PaymentUtils
									.toWechatPayment(
											RechargingActivity.this,
											response);
						}

					});
		}
	}

	private void showMoneySelect() {
		// Slides the preset layout by moneyOffset with false as the fourth argument, where
		// toggleMoneyInput passes true, and does no work on completion.
		ViewAnimUtils.animate(moneySelectLayout, new ViewAnimUtils.OnViewAnimListener() {

			@Override
			public void onAnimCompelted(boolean isExpand) {

			}
		}, moneyOffset, false, animDuration);
	}

	private void toggleMoneyInput() {
		KeyboardUtils.hideKeyboard(inputMethodManager, context);
		// When the listener reports the layout expanded, any checked preset is cleared, so no
		// preset stays checked beside a typed amount.
		ViewAnimUtils.animate(moneySelectLayout, new ViewAnimUtils.OnViewAnimListener() {

			@Override
			public void onAnimCompelted(boolean isExpand) {
				if (isExpand) {
					int checkedId = moneyRadioGroup
							.getCheckedRadioButtonId();
					if (checkedId > 0) {
						moneyRadioGroup.clearCheck();
					}
				}
			}
		}, moneyOffset, true, animDuration);
	}

	@Override
	protected void onDestroy() {
		// Clears the app-wide coupon cache before super, so the coupons cached for this screen do
		// not outlive it.
		QwbApp.getInstance().clearCoupons();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Page and session tracking for both analytics SDKs, paired with onResume and named by the
		// class simple name in tag.
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);

		TCAgent.onPause(this);
	}

	@Override
	public void onResume() {
		// Starts the page and session tracking that onPause ends.
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);

		TCAgent.onResume(this);
	}

	
}
