/*
 * Shows the details of one recharge or payment record received as the "recharge" intent extra.
 * onCreate reads that record and posts a network request chosen by its type, then builds the label
 * rows and the copy popup. The response later reaches bindDetail, which sets the status title and
 * icon and fills the value rows in rowIds order. A long press opens a popup that copies
 * "label:value" lines to the clipboard, and a tap without movement closes it. The save button
 * takes a screenshot, and the estimate button opens NetbarEstimateActivity; its result marks the
 * record as rated.
 */
package com.lormenia.qwb.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.constant.OrderType;
import com.lormenia.qwb.model.Order;
import com.lormenia.qwb.model.Recharge;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ScreenshotHelper;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RechargeDetailActivity extends BaseSlidingFinishActivity implements View.OnClickListener
{

	/**
	 * Page key passed to the analytics calls in onResume and onPause.
	 */
	private final String pageName = RechargeDetailActivity.class.getSimpleName();

	/**
	 * Matched by case 1 in onActivityResult when NetbarEstimateActivity returns.
	 */
	private final int requestCode = 1;

	/**
	 * Nine rows. Index i pairs with detailLabels[i], valueViews[i] and detailValues[i]. Index 5 is
	 * the coupon-number row, which is hidden for payments, and indices 5 to 8 are styled as money
	 * rows.
	 */
	private int[] rowIds =
	{
		R.id.tv_recharge_no , R.id.tv_pay_date , R.id.tv_pay_type , R.id.tv_pay_product , R.id.tv_net_bar_name ,
			R.id.tv_pay_coupon_no , R.id.tv_pay_money , R.id.tv_pay_coupon , R.id.tv_pay_real
	};

	Recharge recharge;
	Order order;

	LinearLayout successLayout;
	TextView titleView;
	private TextView moneyKeyView;
	private TextView moneyValueView;
	private LinearLayout loadingBar;
	private Button saveButton;

	PopupWindow popupWindow;

	/**
	 * Stays null until a response is bound, so a copy made before that puts nothing on the
	 * clipboard.
	 */
	private String[] detailValues;
	String[] detailLabels;
	ArrayList<TextView> valueViews = new ArrayList<TextView>();

	private View dividerView;
	/**
	 * Set only from a Recharge response. "1" shows a disabled "estimated" button, "0" shows an
	 * enabled estimate button, and any other value (including the initial "" left by an Order
	 * response) hides it.
	 */
	private String commentFlag = "";
	private boolean estimated = false;
	private Button estimateButton;
	private String type;

	/**
	 * Gives two decimals in the default locale, for example 12.5f becomes "12.50".
	 */
	private String formatMoney(float money)
	{
		return String.format("%.2f", money);
	}

	private void initListeners()
	{
		// Records the ACTION_DOWN position, and on ACTION_UP treats a move under 10 px on both
		// axes as a tap that closes the popup. It returns false so the long-click listener still
		// fires.
		successLayout.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						touchX = event.getX();
						touchY = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						if (Math.abs(event.getX() - touchX) < 10 && Math.abs(event.getY() - touchY) < 10
									&& popupWindow != null)
						{
							popupWindow.dismiss();
						}
						break;
				}
				return false;
			}
		});

		// Shows the copy popup at the bottom centre, raised by the layout's height, and consumes
		// the long press.
		successLayout.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				if (popupWindow != null)
					popupWindow.showAtLocation(successLayout, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,
						successLayout.getHeight());
				return true;
			}
		});

		saveButton.setOnClickListener(this);
	}

	float touchX;
	float touchY;

	/**
	 * Posts ac=recharge_detail with the record id and binds the reply parsed as a Recharge. An
	 * empty or "null" body is ignored, which leaves the loading bar visible. Failures are also
	 * ignored.
	 */
	private void loadRechargeDetail(Recharge r)
	{
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
		requestParams.put("ac", "recharge_detail");
		requestParams.put("id", r.id);

		NetworkUtils.post(requestParams, new com.lormenia.qwb.utils.TextResponseHandler()
		{

			@Override
			public void onSuccess(String objString)
			{
				if (objString == null || "null".equals(objString)) { return; }

				try
				{
					bindDetail(new Gson().fromJson(objString, Recharge.class));
				}
				catch (Exception e)
				{
					Logger.logError(e.toString());
				}
			}

			@Override
			public void onFailure(Throwable error, String content)
			{

			}
		});
	}

	/**
	 * The status comes from whichever model is passed in and starts at -2. The value array,
	 * however, is chosen by the intent's type field, not by the runtime class of detail.
	 */
	private void bindDetail(Object detail)
	{
		int status = -2;
		Recharge recharge2 = null;
		Order order2 = null;
		if (detail instanceof Order)
		{
			order2 = (Order) detail;
			status = order2.status;
		}
		else if (detail instanceof Recharge)
		{
			recharge2 = (Recharge) detail;
			status = recharge2.status;
			commentFlag = recharge2.is_comment;
		}

		String unit = getString(R.string.yuan);

		Drawable successDrawable = null;
		String title = "";

		// The estimate button is hidden first, so only status 2 with a commentFlag of "0" or "1"
		// shows it.
		loadingBar.setVisibility(View.GONE);

		estimateButton.setVisibility(View.GONE);

		switch (status)
		{
			case 0:
				successDrawable = resources.getDrawable(R.drawable.ic_wx_pay_waiting);
				title = getString(R.string.pay_unknown);
				break;
			case 1:
				successDrawable = resources.getDrawable(R.drawable.ic_select);
				title = getString(R.string.pay_refund_success);
				break;
			case -1:
				successDrawable = resources.getDrawable(R.drawable.ic_wx_pay_failure);
				title = getString(R.string.pay_refund_fail);
				break;
			case 2:

				if ("1".equals(commentFlag))
				{
					estimateButton.setVisibility(View.VISIBLE);
					estimateButton.setText(R.string.my_order_has_estimated);
					estimateButton.setEnabled(false);
				}
				else if ("0".equals(commentFlag))
				{
					estimateButton.setVisibility(View.VISIBLE);
					estimateButton.setText(R.string.my_order_estimate);
					estimateButton.setEnabled(true);

				}
				else
				{
					estimateButton.setVisibility(View.GONE);

				}

				successDrawable = resources.getDrawable(R.drawable.ic_select);
				title = getString(R.string.pay_success);
				break;
			case 3:
				successDrawable = resources.getDrawable(R.drawable.ic_wx_pay_failure);
				title = getString(R.string.recharge_fail);
				break;
			default:
				break;
		}
		Logger.logDebug("--------title-------" + title);

		titleView.setText(title);
		successDrawable.setBounds(0, 0, successDrawable.getMinimumWidth(), successDrawable.getMinimumHeight());
		titleView.setCompoundDrawables(successDrawable, null, null, null);

		// Values follow rowIds order. The unit string is used as a format template, and each
		// amount is first rounded to two decimals by formatMoney.
		if ("recharge".equals(type))
		{
			detailValues = new String[]
			{
				recharge2.prepaidNum , recharge2.time , recharge2.payType , recharge2.product , recharge2.cybercafe_name ,
					recharge2.serial , String.format(unit, formatMoney(recharge2.amount)) ,
					String.format(unit, formatMoney(recharge2.coupon_value)) ,
					String.format(unit, formatMoney(recharge2.netPay))
			};
			// With no serial, the coupon-number label, its value and the divider are hidden,
			// matching what initViews does for payments.
			if (recharge2.serial == null)
			{
				findViewById(R.id.tv_pay_coupon_no).setVisibility(View.GONE);
				valueViews.get(5).setVisibility(View.GONE);
				dividerView.setVisibility(View.GONE);
			}
		}
		else
		{
			// Index 5 is left empty because initViews hides the coupon-number row for payments.
			detailValues = new String[]
			{
				order2.order_num , order2.time , order2.payMethod , order2.product , order2.name , "" ,
					String.format(unit, order2.payable) , String.format(unit, order2.subsidy) ,
					String.format(unit, order2.netPay)
			};
		}

		// Bounded by valueViews, which initViews fills with the nine rows.
		for (int j = 0; j < valueViews.size(); j++)
		{
			valueViews.get(j).setText(detailValues[j]);
		}
	}

	/**
	 * A type of "recharge" uses the recharge_detail request; every other type goes to the payment
	 * request.
	 */
	private void loadDetailFromIntent()
	{
		recharge = (Recharge) getIntent().getParcelableExtra("recharge");
		type = recharge.type;
		if ("recharge".equals(type))
		{
			loadRechargeDetail(recharge);
		}
		else
		{
			loadPaymentDetail(recharge);
		}

	}

	/**
	 * Posts ac=payment, operate=info with the record id and binds the reply parsed as an Order.
	 * Empty replies and failures are ignored.
	 */
	private void loadPaymentDetail(Recharge rech)
	{
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
		requestParams.put("ac", "payment");
		requestParams.put("operate", "info");
		requestParams.put("id", rech.id);

		NetworkUtils.post(requestParams, new com.lormenia.qwb.utils.TextResponseHandler()
		{

			@Override
			public void onSuccess(String objString)
			{
				if (objString == null || "null".equals(objString)) { return; }

				try
				{
					bindDetail(new Gson().fromJson(objString, Order.class));
				}
				catch (Exception e)
				{
					Logger.logError(e.toString());
				}
			}

			@Override
			public void onFailure(Throwable paramThrowable, String paramString)
			{

			}
		});
	}

	/**
	 * Needs recharge from loadDetailFromIntent, and must run before initViews, which reads
	 * detailLabels. For non-recharge records, label 6 is replaced with the payment wording.
	 */
	private void initPopupWindow()
	{
		detailLabels = getResources().getStringArray(R.array.recharge_wx_pay_success);
		if (!"recharge".equals(recharge.type))
		{
			detailLabels[6] = resources.getString(R.string.pay_wx_pay_success);
		}

		popupWindow = DialogHelper.showCopyPopup(context, new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.copy_popup_result:
						StringBuilder sb = new StringBuilder();
						// Stops at the shorter of the two arrays. Both full-width and ASCII colons
						// in labels become ":", so each copied line reads "label:value".
						for (int i = 0; detailValues != null && i < detailLabels.length && i < detailValues.length; i++)
						{
							sb.append(detailLabels[i].replaceAll("：|:", ":")).append(detailValues[i]).append("\n");
						}
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setPrimaryClip(ClipData.newPlainText(null, sb.toString()));
						break;
					default:
						break;
				}
				// Any click in the popup closes it, whether or not a copy was made.
				popupWindow.dismiss();
			}
		});

		// Restores full window opacity when the popup closes.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
	}

	/**
	 * Rows 0 to 4 get grey text. Rows 5 to 8 get 18sp text, a right-aligned value and a key with
	 * weight 10. Row 7's key and the values of rows 7 and 8 use the primary colour.
	 */
	private void initViews()
	{
		loadingBar = (LinearLayout) findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.VISIBLE);

		successLayout = (LinearLayout) findViewById(R.id.pay_recharge_success);
		titleView = (TextView) findViewById(R.id.tv_pay_title);
		dividerView = findViewById(R.id.divider);
		saveButton = (Button) findViewById(R.id.btn_save_to_pic);
		estimateButton = (Button) findViewById(R.id.btn_estimate);

		estimateButton.setOnClickListener(this);

		for (int i = 0; i < rowIds.length; i++)
		{
			LinearLayout layout = (LinearLayout) findViewById(rowIds[i]);
			// These two fields are reassigned on every pass, so after the loop they refer to the
			// last row.
			moneyKeyView = (TextView) layout.findViewById(R.id.money_key);
			moneyValueView = (TextView) layout.findViewById(R.id.money_value);
			if (i > 4)
			{
				moneyValueView.setGravity(Gravity.RIGHT);
				moneyKeyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				moneyKeyView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10));

				moneyValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				if (i == 7)
				{
					moneyKeyView.setTextColor(resources.getColor(R.color.primary_color));
				}
				if ((i == 7) || (i == 8))
				{
					moneyValueView.setTextColor(resources.getColor(R.color.primary_color));
				}
			}
			else
			{
				moneyKeyView.setTextColor(resources.getColor(R.color.t999999));
				moneyValueView.setTextColor(resources.getColor(R.color.t999999));
			}
			moneyKeyView.setText(detailLabels[i]);

			valueViews.add(moneyValueView);
		}

		Logger.logDebug("-----flag-------" + type);
		// Payments have no coupon number, so that row and its divider are hidden.
		if ("payment".equals(this.type))
		{
			findViewById(R.id.tv_pay_coupon_no).setVisibility(View.GONE);
			valueViews.get(5).setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);

		}

	}

	/**
	 * Sends the net bar id, the recharge order type and the prepaid number. The result comes back
	 * through onActivityResult with requestCode 1.
	 */
	private void openEstimate()
	{
		Intent intent = new Intent(RechargeDetailActivity.this, NetbarEstimateActivity.class);
		intent.putExtra("netbar_id", recharge.c_uid);
		intent.putExtra("flag", OrderType.RECHARGE_ORDER);
		intent.putExtra("orderID", recharge.prepaidNum);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
	}

	/**
	 * Captures the whole decor view and shows a success or failure toast from the callback.
	 */
	private void saveToPicture()
	{
		new ScreenshotHelper(this).capture(getWindow().getDecorView(), new ScreenshotHelper.CaptureCallback()
		{
			@Override
			public void onCaptured(Bitmap b, Uri uri, String file)
			{
				Toast.makeText(RechargeDetailActivity.this, R.string.finish_result_screenshot_save_success, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError()
			{
				Toast.makeText(RechargeDetailActivity.this, R.string.finish_result_screenshot_failed, Toast.LENGTH_SHORT).show();
			}
		}, true, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null result for request 1 shows the returned role_name and disables the button.
		// A null result leaves the button as it was.
		if (data != null)
		{
			switch (requestCode)
			{
				case 1:
					ToastUtils.show(this, data.getStringExtra("role_name"), 2000);
					estimateButton.setText(R.string.my_order_has_estimated);
					estimateButton.setEnabled(false);
					break;
				default:
					break;
			}

		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_estimate:
				openEstimate();
				break;
			case R.id.btn_save_to_pic:
				saveToPicture();
				break;
			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpayentry_result);
		setActionBarTitle(R.string.pay_district_title);
		// The order matters: the intent must be read before initPopupWindow (which reads
		// recharge.type), and initPopupWindow must run before initViews (which reads
		// detailLabels).
		loadDetailFromIntent();
		initPopupWindow();
		initViews();
		initListeners();
	}

}
