/*
 * Booking screen that builds an order for the user described by the "dataEntity" intent extra: a
 * start time on three wheels, a duration on one wheel, an optional coupon from another activity,
 * then a submit. onCreate binds six value rows and, when both prices are positive, starts the
 * coupon request. recalculateTotal, applyCoupon and resetCoupon keep totalCost, discount and
 * payAmount in step with the coupon and fee rows. Both picker dialogs share pickerDialog and route
 * their confirm button back to onClick, where the button tag tells them apart from the main submit
 * button. Start times are checked against an earliest slot 35 minutes ahead, and submitOrder posts
 * only when payAmount is positive and a start time has been confirmed.
 */
package com.lormenia.qwb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.WheelTextAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.fragment.MyRadioGroupDialog;
import com.lormenia.qwb.model.Coupon;
import com.lormenia.qwb.model.MarsHomePage;
import com.lormenia.qwb.utils.AnalyticsEvent;
import com.lormenia.qwb.utils.AnalyticsUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;
import kankan.wheel.widget.WheelView;

/**
 * 
 * 创建下单页面
 * 
 * 下单页面Activity
 * 
 */
public class MarsOrderEditActivity extends BaseSlidingFinishActivity implements View.OnClickListener {

	/**
	 * Page name passed to PageTracker in onResume and onPause.
	 */
	public static String TAG = MarsOrderEditActivity.class.getSimpleName();

	private String[] itemKeys;
	private String[] itemHints;
	String[] dateLabels;
	/**
	 * Wheels are created anew each time their dialog opens; onClick reads them only while handling
	 * that dialog's confirm button.
	 */
	private WheelView dateWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private WheelView durationWheel;
	ImageView backButton;
	Button confirmButton;
	private ImageView logoImage;
	private TextView nameView;
	private TextView genderView;
	Button submitButton;
	private TextView messageView;
	private LinearLayout pageLayout;
	private TextView emptyView;

	private DisplayImageOptions headImageOptions;
	/**
	 * When the extra is absent, the page layout is shown instead of the form and submitOrder does
	 * nothing.
	 */
	private MarsHomePage.DataEntity dataEntity;

	/**
	 * page layouts
	 */
	private int[] itemLayoutIds = new int[] { R.id.rl_0,
			R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5 };

	/**
	 * Tags put on the shared mSubmit id so onClick can tell the main submit button from the date
	 * and duration dialog confirm buttons.
	 */
	private final String submitTag;
	private final String durationTag;
	private final String dateTag;

	/****************** variables for business **************************/
	String[] hourLabels = new String[24];
	/**
	 * Labels are unpadded numbers: hours 0–23, minutes 0–59, durations 1–24, so a duration index
	 * is one less than its hour count.
	 */
	String[] minuteLabels = new String[60];
	String[] durationLabels = new String[24];
	ArrayList<Coupon> coupons = new ArrayList<Coupon>();
	/**
	 * submitOrder treats hourlyPrice equal to price as price type 2 and anything else as type 1.
	 */
	float hourlyPrice;
	float price;
	float onlinePrice;
	/**
	 * totalCost is hourlyPrice times durationHours, discount is the coupon amount and payAmount is
	 * their difference; all three are zeroed when either factor is not positive.
	 */
	private float payAmount;
	private float discount;
	private float totalCost;
	/**
	 * Set only when a date-time choice is confirmed; built from the date string, a space, the
	 * unpadded hour and minute labels and ":00".
	 */
	private String startTime;
	private int durationHours;
	private String durationText;
	private String dateText;
	private String hourText;
	private String minuteText;
	/**
	 * Day strings for today, tomorrow and so on, refreshed each time the date dialog opens and
	 * indexed like the date wheel.
	 */
	private String[] dateStrings = new String[3];
	private int selectedDuration;
	private Coupon selectedCoupon;
	private boolean couponEnabled;
	/**
	 * Holds whichever picker dialog was opened last; onClick dismisses it after a confirm.
	 */
	private Dialog pickerDialog;

	// 用上次选择的时间记录选中项
	private int confirmedDate;
	/**
	 * The confirmed fields keep the last accepted wheel positions; the selected fields are the
	 * positions the next date dialog opens at, set by applyTimeIndexes.
	 */
	private int confirmedHour;
	private int confirmedMinute;
	int selectedDate;
	int selectedHour;
	int selectedMinute;

	/**
	 * When set, these flags make the date or duration confirm button do nothing; clickBlocked
	 * makes onClick ignore every click.
	 */
	boolean timeConflict;
	boolean dateBooked;
	boolean timeLocked;
	boolean durationLocked;
	boolean noCouponAvailable;
	boolean clickBlocked;

	/**
	 * 最多记录6项
	 */
	ArrayList<TextView> itemValueViews;

	public MarsOrderEditActivity() {
		super();
		submitTag = "SUBMIT_DATA";
		durationTag = "SELECT_DURATION";
		dateTag = "SELECT_DATE";
	}

	/**
	 * Colour for rows that hold a chosen value; rows without one use t999999.
	 */
	int accentColor = R.color.primary_color;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the coupon picker result (request and result code 100) is handled, and the coupon
		// is checked against the current total before it is applied. Example: with a total of 60,
		// a coupon worth 80 fails the first test, and a coupon worth 10 that needs 100 fails the
		// second; either way resetCoupon runs.
		switch (requestCode) {
		case 100:
			if (resultCode == 100) {
				Coupon coupon = (Coupon) data.getParcelableExtra("recharge");

				if (coupon != null) {

					if (totalCost < NumberUtils.parseFloatSafe(coupon.couponAmount)) {
						ToastUtils.show(context, R.string.recharge_money_is_smaller, 2000);
						resetCoupon();

					} else if (NumberUtils.parseFloatSafe(coupon.useMsg) > totalCost) {
						ToastUtils.show(context, R.string.recharge_ruler_is_unable, 2000);
						resetCoupon();

					} else {
						Logger.logError("costAll:" + totalCost + "couponAmount:" + coupon.couponAmount);
						applyCoupon(coupon);
					}

				} else {
					// A result without a coupon clears any earlier choice.
					resetCoupon();
				}

			}
			break;
		}
	}

	/**
	 * Stores the returned coupon, subtracts its amount from totalCost, and rewrites row 3 with the
	 * deduction and row 4 with the fee text, choosing the variant with or without a discount part.
	 * Example: a total of 60 and a coupon of 10 leave payAmount 50. A null coupon falls back to
	 * resetCoupon.
	 */
	private void applyCoupon(Coupon coupon) {
		if (coupon != null) {
			couponEnabled = true;
			selectedCoupon = coupon;
			discount = NumberUtils.parseFloatSafe(selectedCoupon.couponAmount);
			payAmount = totalCost - discount;
			itemValueViews.get(3).setText(getString(R.string.yuan_subtract, NumberUtils.formatDouble(selectedCoupon.couponAmount, 2)));
			itemValueViews.get(3).setTextColor(getResources().getColor(accentColor));
			itemValueViews.get(4).setTextColor(getResources().getColor(accentColor));
			if (discount == 0) {
				itemValueViews.get(4).setText(
						getString(R.string.battle_god_order_fee_1, NumberUtils.formatNumber(Float.valueOf(payAmount), 2),
								NumberUtils.formatNumber(Float.valueOf(hourlyPrice), 2), durationHours));
			} else {
				itemValueViews.get(4).setText(
						getString(R.string.battle_god_order_fee_2, NumberUtils.formatNumber(Float.valueOf(payAmount), 2),
								NumberUtils.formatNumber(Float.valueOf(hourlyPrice), 2), durationHours,
								NumberUtils.formatNumber(Float.valueOf(discount), 2)));
			}
		} else {
			resetCoupon();
		}
	}

	@Override
	public void onClick(View view) {
		// This check comes first, so a block also stops back and submit.
		if (clickBlocked) {
			return;
		}
		switch (view.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		// onCreate gives rows 2 and 4 no listener, so only rows 0, 1, 3 and 5 arrive here.
		case R.id.rl_0:
			showDateTimeDialog();
			break;
		case R.id.rl_1:
			showDurationDialog();

			break;

		case R.id.rl_3:
			// The coupon row opens the picker only while couponEnabled is set; it passes the
			// current coupon and total and expects request code 100 back.
			if (couponEnabled) {
				Intent intent = new Intent(this, CouponSelectActivity.class);
				intent.putExtra("recharge", selectedCoupon);
				intent.putExtra("category", 2);
				intent.putExtra("money_consumption", totalCost);
				startActivityForResult(intent, 100);
			}

			break;

		case R.id.rl_5:
			showOrderTypeDialog();
			break;

		// The page's submit button and the confirm button in both dialogs share this id; the tag
		// set on each picks the branch.
		case R.id.mSubmit: {
			AnalyticsUtils.onEvent(this, AnalyticsEvent.ares_btn_summit);

			String mainTag = (String) view.getTag();
			if (submitTag.equals(mainTag)) {
				submitOrder();
			} else if (dateTag.equals(mainTag)) {
				if (!timeConflict && !dateBooked && !timeLocked) {

					int minute = minuteWheel.getCurrentItem();
					int hour = hourWheel.getCurrentItem();
					int date = dateWheel.getCurrentItem();

					// Passing true makes validateStartTime move the wheels to the earliest slot
					// when the choice is too early, leaving the dialog open for another try.
					if (validateStartTime(date, hour, minute, true)) {
						pickerDialog.dismiss();

						confirmedMinute = minute;
						confirmedHour = hour;
						confirmedDate = date;

						dateText = dateLabels[confirmedDate];
						hourText = hourLabels[confirmedHour];
						minuteText = minuteLabels[confirmedMinute];
						itemValueViews.get(0).setText(getString(R.string.mars_order_start_time, dateText, hourText, minuteText));
						itemValueViews.get(0).setTextColor(getResources().getColor(accentColor));

						// Example: date index 1 with hour 9 and minute 5 gives dateStrings[1]
						// followed by " 9:5:00", since the labels carry no leading zeros.
						startTime = dateStrings[confirmedDate] + " " + hourText + ":" + minuteText + ":00";

						Logger.logDebug(startTime);
					}
				}
			} else if (durationTag.equals(mainTag)) {
				// durationLocked keeps the dialog open and ignores the confirm.
				if (durationLocked) {
					return;
				}
				pickerDialog.dismiss();
				selectedDuration = durationWheel.getCurrentItem();
				durationText = durationLabels[selectedDuration];
				itemValueViews.get(1).setText(getString(R.string.hours_no, durationText));
				itemValueViews.get(1).setTextColor(getResources().getColor(accentColor));
				// Wheel index 0 is the label "1", so one is added; recalculateTotal then reprices
				// and picks a coupon again.
				durationHours = selectedDuration + 1;
				recalculateTotal();
			}
			break;
		}
		// Retry from the error page: hide it and rerun the price check and coupon load.
		case R.id.noItems:
			pageLayout.setVisibility(View.GONE);
			checkPricesAndLoadCoupons();
			break;
		default:
			break;
		}
	}

	/**
	 * 校验预约时间
	 * 
	 * @param correctTimeSelectionMode
	 *            是否需要矫正时间
	 */
	final boolean validateStartTime(int date, int hour, int minute, boolean correctTimeSelectionMode) {
		// Compares the chosen wheel indexes with the earliest allowed slot from
		// getDefaultStartTime: date first, then hour, then minute. Any choice earlier than that
		// slot goes through applyTimeIndexes, which returns false; a later date, or a later hour
		// on the same date, passes. Example: at 23:40 the earliest slot is date 1 at 0:15, so date
		// 0 at any hour fails, date 1 at 0:10 fails, and date 1 at 0:15 or 1:00 passes.
		boolean validated = true;
		int[] time = getDefaultStartTime();
		Logger.logDebug(date + ":" + hour + ":" + minute);
		Logger.logDebug(time[0] + ":" + time[1] + ":" + time[2]);
		// 预约时间限制
		if (date <= time[0]) {
			if (date == time[0]) {
				if (hour <= time[1]) {
					if (hour == time[1]) {
						if (minute < time[2]) {

							validated = applyTimeIndexes(time, correctTimeSelectionMode);
						}
					} else {
						validated = applyTimeIndexes(time, correctTimeSelectionMode);
					}
				}
			} else {
				validated = applyTimeIndexes(time, correctTimeSelectionMode);
			}

		}

		return validated;

	}

	/**
	 * Copies an index triple into the selected fields and moves the three wheels to it only when
	 * correcting. It returns false every time, so validateStartTime can return its result
	 * directly. The wheels must already exist when correcting is true.
	 */
	private boolean applyTimeIndexes(int[] time, boolean correctTimeSelectionMode) {
		selectedMinute = time[2];
		selectedHour = time[1];
		selectedDate = time[0];

		if (correctTimeSelectionMode) {
			dateWheel.setCurrentItem(time[0]);
			hourWheel.setCurrentItem(time[1]);
			minuteWheel.setCurrentItem(time[2]);
		}
		return false;
	}

	/**
	 * Requests the enabled coupon list (type 2, first page) and hands the response to
	 * MarsOrderCouponListHandler.
	 */
	private void loadCoupons() {
		RequestParams params = new RequestParams();
		params.add("ac", "coupon_enabled_list");
		params.add("type", 2 + "");
		params.add("limit", PageConfig.getLimit(1) + "");
		params.add("offset", PageConfig.startOffset + "");

		NetworkUtils.post(params, new MarsOrderCouponListHandler(this));
	}

	final void updateCouponLabel() {
		itemValueViews.get(3).setTextColor(getResources().getColor(R.color.t999999));
		// Row 3 reads "none available" and stops opening the picker only when resultCode is 100
		// and the coupon list is empty; otherwise it invites a selection.
		if (resultCode == 100 && coupons.size() < 1) {
			itemValueViews.get(3).setText(R.string.my_recharge_no_available);
			couponEnabled = false;
		} else {
			itemValueViews.get(3).setText(R.string.select_recharge);
			couponEnabled = true;
		}
	}

	/**
	 * totalCost = hourlyPrice * durationHours. The first coupon in list order whose useMsg
	 * threshold and amount are not above the total is taken, so list order decides which coupon wins. Example:
	 * 30 per hour for 2 hours gives 60; a coupon with threshold 50 and amount 10 leaves 50 to pay.
	 */
	final void recalculateTotal() {
		// Until both a price and a duration are set, this whole step is skipped and the fee row
		// shows its empty text.
		if (hourlyPrice > 0 && durationHours > 0) {
			totalCost = hourlyPrice * durationHours;

			// Cleared first so a coupon fitted to an earlier total never survives a price or
			// duration change.
			selectedCoupon = null;
			Logger.logDebug(coupons.toString());
			if (coupons.size() > 0) {
				for (Coupon coupon : coupons) {
					Logger.logDebug(coupon.useMsg + ":" + totalCost);
					if (NumberUtils.parseDoubleSafe(coupon.useMsg) <= totalCost
							&& NumberUtils.parseFloatSafe(coupon.couponAmount) <= totalCost) {
						selectedCoupon = coupon;
						break;
					}

				}
			}

			// With no fitting coupon, the row stays clickable unless noCouponAvailable is set, so
			// the user can still open the picker.
			if (selectedCoupon == null) {
				couponEnabled = false;
				if (!noCouponAvailable) {
					couponEnabled = true;
				}
				discount = 0;

				payAmount = totalCost;
				itemValueViews.get(3).setTextColor(getResources().getColor(R.color.t999999));

				itemValueViews.get(3).setText(R.string.my_recharge_no_available);
			} else {
				couponEnabled = true;
				discount = NumberUtils.parseFloatSafe(selectedCoupon.couponAmount);
				payAmount = totalCost - discount;
				itemValueViews.get(3).setText(getString(R.string.yuan_subtract, NumberUtils.formatDouble(selectedCoupon.couponAmount, 2)));
				itemValueViews.get(3).setTextColor(getResources().getColor(accentColor));
			}

			itemValueViews.get(4).setTextColor(getResources().getColor(accentColor));
			if (discount == 0) {
				itemValueViews.get(4).setText(
						getString(R.string.battle_god_order_fee_1, NumberUtils.formatNumber(Float.valueOf(payAmount), 2),
								NumberUtils.formatNumber(Float.valueOf(hourlyPrice), 2), durationHours));
			} else {
				itemValueViews.get(4).setText(
						getString(R.string.battle_god_order_fee_2, NumberUtils.formatNumber(Float.valueOf(payAmount), 2),
								NumberUtils.formatNumber(Float.valueOf(hourlyPrice), 2), durationHours,
								NumberUtils.formatNumber(Float.valueOf(discount), 2)));
			}
		} else {
			itemValueViews.get(4).setText(getString(R.string.battle_god_order_fee_0));

			selectedCoupon = null;
			discount = 0;
			payAmount = totalCost = 0;

		}

	}

	/**
	 * Removes any earlier OrderTypeDialog before showing a new one so only one copy exists, and
	 * adds the transaction to the back stack so Back closes it.
	 */
	private void showOrderTypeDialog() {
		MyRadioGroupDialog myFragment = new MarsOrderTypeDialog(this);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("OrderTypeDialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		myFragment.show(ft, "OrderTypeDialog");

	}

	/**
	 * Drops the coupon so the whole total is payable, keeps the coupon row clickable with its
	 * prompt text, and rewrites the fee row without a discount part.
	 */
	private void resetCoupon() {
		selectedCoupon = null;
		payAmount = totalCost;
		couponEnabled = true;
		itemValueViews.get(3).setText(R.string.select_recharge);
		itemValueViews.get(3).setTextColor(getResources().getColor(R.color.t999999));
		itemValueViews.get(4).setText(
				getString(R.string.battle_god_order_fee_1, NumberUtils.formatNumber(Float.valueOf(payAmount), 2),
						NumberUtils.formatNumber(Float.valueOf(hourlyPrice), 2), durationHours));
	}

	private void submitOrder() {
		// Without user data nothing is sent; otherwise validateOrder must pass before the booking
		// request is posted.
		if (dataEntity == null) {
			return;
		}
		if (validateOrder()) {
			RequestParams params = new RequestParams();
			params.add("ac", "mars_order");
			params.add("operate", "obook");
			params.add("pa_uid", dataEntity.a_uid);
			params.add("stime", startTime);
			// The price type and the price value sent both depend on whether hourlyPrice equals
			// price; the price value is the dataEntity string, not the computed total.
			params.add("price_type", hourlyPrice == price ? "2" : "1");
			params.add("long", String.valueOf(durationHours));
			params.add("price", hourlyPrice == price ? dataEntity.price : dataEntity.price_online);

			// The serial is sent only when a coupon is selected.
			if (selectedCoupon != null) {

				params.add("serial", selectedCoupon.serial);
			}
			NetworkUtils.post(context, params, new MarsOrderSubmitHandler(this));
		}
	}

	private boolean validateOrder() {
		Logger.logDebug(payAmount + startTime);
		// Needs a positive payAmount and a confirmed start time. A coupon equal to the total
		// leaves payAmount at 0, which also stops submission and shows the toast.
		if (payAmount > 0 && !TextUtils.isEmpty(startTime)) {
			return true;
		} else {
			ToastUtils.show(context, R.string.order_success_note, 3500);
			return false;
		}
	}

	private void showDurationDialog() {

		// The duration picker is rebuilt each time. It is a cyclic wheel over durationLabels that
		// opens at the last confirmed index, MarsOrderDurationLabelListener keeps the shown label
		// in step, and the confirm button is tagged for onClick.
		View dialogView = View.inflate(context, R.layout.dialog_whell_for_person, null);

		TextView selectedView = (TextView) dialogView.findViewById(R.id.tv_msg);

		Button mSubmit = (Button) dialogView.findViewById(R.id.mSubmit);
		TextView personTypeView = (TextView) dialogView.findViewById(R.id.tv_type);
		personTypeView.setText(R.string.hours);
		mSubmit.setTag(durationTag);

		mSubmit.setOnClickListener(this);

		durationWheel = (WheelView) dialogView.findViewById(R.id.wheel_count);
		durationWheel.setVisibleItems(5);
		durationWheel.setWheelBackground(R.color.main_bg_color);
		durationWheel.setWheelForeground(R.drawable.wheel_val_holo);
		durationWheel.a(0, 0, 0);

		WheelTextAdapter adapter = new WheelTextAdapter(context, durationLabels);
		durationWheel.setViewAdapter(adapter);
		durationWheel.setCurrentItem(selectedDuration);
		selectedView.setText(durationLabels[selectedDuration]);
		durationWheel.setCyclic(true);
		durationWheel.a(new MarsOrderDurationLabelListener(this, selectedView));
		durationWheel.a(new MarsOrderDurationWheelListener(this));

		// The new dialog replaces any earlier one in pickerDialog, sits at the bottom of the
		// screen and spans the screen width less 30 dp.
		pickerDialog = new Dialog(context, R.style.DialogStyle);

		pickerDialog.setContentView(dialogView);

		Window dialogWindow = pickerDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		// 设置宽度
		lp.width = ScreenUtils.getDisplayMetrics(this).widthPixels - ScreenUtils.dip2px(context, 30.0F); // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

		dialogWindow.setAttributes(lp);

		dialogWindow.setWindowAnimations(R.style.Dialog_Anim);
		pickerDialog.show();
	}

	private void showDateTimeDialog() {
		// If the last confirmed time is not earlier than the earliest slot, the wheels reopen on
		// it; otherwise validateStartTime has already set the selected fields to the earliest
		// slot. Passing false keeps it from touching wheels that are not yet built.
		if (validateStartTime(confirmedDate, confirmedHour, confirmedMinute, false)) {
			applyTimeIndexes(new int[] { confirmedDate, confirmedHour, confirmedMinute }, false);
		}
		View timePickerLayout = View.inflate(context, R.layout.dialog_whell_for_date, null);

		TextView dateNumber = (TextView) timePickerLayout.findViewById(R.id.tv_date_number);
		TextView hourNumber = (TextView) timePickerLayout.findViewById(R.id.tv_hour_number);
		TextView minuteNumber = (TextView) timePickerLayout.findViewById(R.id.tv_minute_number);
		Button mSubmit = (Button) timePickerLayout.findViewById(R.id.mSubmit);
		mSubmit.setOnClickListener(this);
		mSubmit.setTag(dateTag);

		DateTime myTime = DateTime.now(TimeZone.getDefault());
		// Fills dateStrings with today plus i days in year-month-day form, so index i of the date
		// wheel maps to that day.
		for (int i = 0; i < dateLabels.length; i++) {

			DateTime myTimePlusDate = myTime.plusDays(Integer.valueOf(i));
			dateStrings[i] = myTimePlusDate.format("YYYY-MM-DD");

		}

		dateWheel = (WheelView) timePickerLayout.findViewById(R.id.wheel_view_date);
		dateWheel.setVisibleItems(5);
		dateWheel.setWheelBackground(R.color.main_bg_color);
		dateWheel.setWheelForeground(R.drawable.wheel_val_holo);
		dateWheel.a(0, 0, 0);

		WheelTextAdapter dateAdapter = new WheelTextAdapter(context, dateLabels,
				R.layout.item_wheel_for_number_layout_max_with);
		dateWheel.setViewAdapter(dateAdapter);
		dateWheel.setCurrentItem(selectedDate);
		dateNumber.setText(dateLabels[selectedDate]);
		// The date wheel does not wrap around, while the hour and minute wheels do.
		dateWheel.setCyclic(false);
		dateWheel.a(new MarsOrderDateLabelListener(this, dateNumber));
		dateWheel.a(new MarsOrderDateWheelListener(this));

		hourWheel = (WheelView) timePickerLayout.findViewById(R.id.wheel_view_hour);
		hourWheel.setVisibleItems(5);
		hourWheel.setWheelBackground(R.color.main_bg_color);
		hourWheel.setWheelForeground(R.drawable.wheel_val_holo);
		hourWheel.a(0, 0, 0);

		WheelTextAdapter hourAdapter = new WheelTextAdapter(context, hourLabels);
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.setCurrentItem(selectedHour);
		hourNumber.setText(hourLabels[selectedHour]);
		hourWheel.setCyclic(true);
		hourWheel.a(new MarsOrderHourLabelListener(this, hourNumber));
		hourWheel.a(new MarsOrderHourWheelListener(this));

		minuteWheel = (WheelView) timePickerLayout.findViewById(R.id.wheel_view_minute);
		minuteWheel.setVisibleItems(5);
		minuteWheel.setWheelBackground(R.color.main_bg_color);
		minuteWheel.setWheelForeground(R.drawable.wheel_val_holo);
		minuteWheel.a(0, 0, 0);

		WheelTextAdapter md = new WheelTextAdapter(context, minuteLabels);
		minuteWheel.setViewAdapter(md);
		minuteWheel.setCurrentItem(selectedMinute);
		minuteNumber.setText(minuteLabels[selectedMinute]);
		minuteWheel.setCyclic(true);
		minuteWheel.a(new MarsOrderMinuteLabelListener(this, minuteNumber));
		minuteWheel.a(new MarsOrderMinuteWheelListener(this));

		pickerDialog = new Dialog(context, R.style.DialogStyle);

		pickerDialog.setContentView(timePickerLayout);

		Window dialogWindow = pickerDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		// 设置宽度
		lp.width = ScreenUtils.getDisplayMetrics(this).widthPixels - ScreenUtils.dip2px(context, 30.0F); // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

		dialogWindow.setAttributes(lp);

		dialogWindow.setWindowAnimations(R.style.Dialog_Anim);
		pickerDialog.show();

	}

	/**
	 * 获取默认的预约日期
	 */
	private int[] getDefaultStartTime() {
		// Returns the earliest start slot as wheel indexes, using the time 35 minutes from now.
		// The date index is 0 when that time still falls on today's day of month and 1 when it has
		// crossed midnight. Example: at 14:50 it returns {0, 15, 25}; at 23:40 it returns {1, 0,
		// 15}.
		int[] index = new int[3];
		Calendar calendar = Calendar.getInstance();
		int date = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// earliest start time is 35 minutes from now
		calendar.setTimeInMillis(calendar.getTimeInMillis() + 35 * 60 * 1000);
		int startDate = calendar.get(Calendar.DAY_OF_MONTH);
		int startHour = calendar.get(Calendar.HOUR_OF_DAY);
		int startMinute = calendar.get(Calendar.MINUTE);
		Logger.logDebug(date + ":" + hour + ":" + minute);
		Logger.logDebug(startDate + ":" + startHour + ":" + startMinute);
		if (date == startDate) {
			index[0] = 0;

		} else {
			index[0] = 1;
		}

		index[1] = startHour % 24;

		index[2] = startMinute % 60;

		Logger.logDebug(index[0] + ":" + index[1] + ":" + index[2]);
		return index;

	}

	private void checkPricesAndLoadCoupons() {

		// Coupons load only when both the offline and the online price parse to more than zero;
		// otherwise the error page and a toast appear and the form stays unpriced.
		if (price > 0 && onlinePrice > 0) {

			loadCoupons();
		} else {
			pageLayout.setVisibility(View.VISIBLE);
			messageView.setText(R.string.cancle_get_money);
			ToastUtils.show(context, R.string.cancle_get_money, 3500);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Without the dataEntity extra, only the error page is shown and none of the form rows,
		// wheels or labels are set up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mars_order_edit);
		headImageOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_head);

		pageLayout = (LinearLayout) findViewById(R.id.ll_page);
		pageLayout.setOnClickListener(this);

		messageView = (TextView) pageLayout.findViewById(R.id.tv_msg);
		emptyView = (TextView) pageLayout.findViewById(R.id.noItems);
		emptyView.setOnClickListener(this);
		initActionBar();
		dataEntity = getIntent().getParcelableExtra("dataEntity");
		if (dataEntity == null) {

			pageLayout.setVisibility(View.VISIBLE);
		} else {
			price = NumberUtils.parseFloatSafe(dataEntity.price);
			onlinePrice = NumberUtils.parseFloatSafe(dataEntity.price_online);
			// One loop fills both 24-entry arrays: hour labels 0–23 and duration labels 1–24.
			for (int i = 0; i < hourLabels.length; i++) {
				hourLabels[i] = i + "";
				durationLabels[i] = (i + 1) + "";
			}

			Logger.logDebug(hourLabels.toString() + hourLabels.length);

			for (int i = 0; i < minuteLabels.length; i++) {
				minuteLabels[i] = i + "";
			}
			Logger.logDebug(minuteLabels.toString() + minuteLabels.length);

			backButton = (ImageView) findViewById(R.id.action_bar_back);
			backButton.setOnClickListener(this);

			TextView titleText = (TextView) findViewById(R.id.action_bar_title);
			titleText.setText(R.string.mars_order_title);

			confirmButton = (Button) findViewById(R.id.action_bar_join);
			confirmButton.setText(R.string.finish);
			confirmButton.setOnClickListener(new MarsOrderFinishClickListener(this));

			logoImage = (ImageView) findViewById(R.id.iv_logo);

			// Only the first comma-separated head image URL is shown.
			ImageUtils.displayImage(imageLoader,
					dataEntity.head_image_url.split(",")[0], logoImage,
					resources.getString(R.string.image_style_1, 160, 160), headImageOptions);
			nameView = (TextView) findViewById(R.id.tv_name);
			nameView.setText(dataEntity.nickname);
			genderView = (TextView) findViewById(R.id.tv_user_gender);
			genderView.setText(dataEntity.age);
			// A sex value of 1 gets the female badge; any other value gets the male badge.
			if (NumberUtils.parseIntSafe(dataEntity.sex) == 1) {
				genderView.setBackgroundResource(R.drawable.ic_gender_female_bg);
			} else {
				genderView.setBackgroundResource(R.drawable.ic_gender_male_bg);
			}

			submitButton = (Button) findViewById(R.id.mSubmit);
			submitButton.setText(R.string.mars_order_submit);
			submitButton.setTag(submitTag);
			submitButton.setOnClickListener(this);

			itemKeys = getResources().getStringArray(R.array.mars_order_item_key);
			itemHints = getResources().getStringArray(R.array.mars_order_item_hint);
			dateLabels = getResources().getStringArray(R.array.date_array);

			itemValueViews = new ArrayList<TextView>();
			RelativeLayout rl = null;

			// Binds the six rows in itemLayoutIds order, so itemValueViews index j is row j: 0
			// start time, 1 duration, 3 coupon, 4 fee. Rows 2 and 4 are display only, with a white
			// background and no click listener.
			for (int j = 0; j < 6; j++) {
				rl = (RelativeLayout) findViewById(itemLayoutIds[j]);
				if (j == 2 || j == 4) {
					rl.setBackgroundColor(getResources().getColor(R.color.white));

				} else {

					rl.setOnClickListener(this);

				}
				((TextView) rl.findViewById(R.id.tv_key)).setText(itemKeys[j]);
				TextView tv_value = (TextView) rl.findViewById(R.id.tv_value);
				tv_value.setText(itemHints[j]);
				itemValueViews.add(tv_value);
			}
			// Pricing and coupon loading start only after itemValueViews is filled, since later
			// updates write into it.
			checkPricesAndLoadCoupons();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the coupon list held by the application instance when this screen is destroyed.
		QwbApp.getInstance().clearCoupons();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume to time this page under TAG.
		PageTracker.onPageEnd(context, TAG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
	}

}
