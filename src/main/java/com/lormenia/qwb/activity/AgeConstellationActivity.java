/*
 * Lets the user pick a birth date on year, month and day wheels, previews the resulting age and
 * constellation, and submits the date to the server. onCreate reads the user info, initBirthData
 * sets the starting date and wheel ranges, initViews wires the wheels, and refreshTexts moves them
 * to the starting date. b recomputes the selection from all three wheels, rebuilds the day range,
 * clamps the day and rewrites birthBuilder; submitBirth and returnResult read that builder.
 * onWindowFocusChanged places each superscript label beside its digits once widths are known.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.WheelUtils;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

public class AgeConstellationActivity extends BaseSlidingFinishActivity
		implements View.OnClickListener, kankan.wheel.widget.d_2 {
	private RelativeLayout constellationLayout;
	private RelativeLayout ageLayout;
	private TextView dateText;
	private TextView constellationText;
	private TextView ageText;
	private Button confirmButton;

	private WheelView monthWheel;
	private WheelView yearWheel;
	private WheelView dayWheel;
	private TextView yearText;
	private TextView monthText;
	private TextView dayText;
	private TextView yearLabel;
	private TextView monthLabel;
	private TextView dayLabel;

	UserInfo userInfo;
	/**
	 * Holds the chosen date as year-month-day text; it stays empty until b runs or the first
	 * submit fills it.
	 */
	StringBuilder birthBuilder = new StringBuilder();
	private kankan.wheel.widget.a.c_2 yearAdapter;
	private kankan.wheel.widget.a.c_2 monthAdapter;
	private kankan.wheel.widget.a.c_2 dayAdapter;
	private Calendar calendar;

	private int birthYear;
	private int birthMonth;
	private int birthDay;

	/**
	 * Year wheel index 0 maps to currentYear - 100, so positions and years convert by that offset.
	 */
	private int currentYear;
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;

	private void initViews() {
		ageLayout = (RelativeLayout) findViewById(R.id.rl_age);
		ageText = (TextView) findViewById(R.id.tv_age);
		constellationLayout = (RelativeLayout) findViewById(R.id.rl_constellation);
		constellationText = (TextView) findViewById(R.id.tv_constellation);
		dateText = (TextView) findViewById(R.id.tv_date);
		confirmButton = (Button) findViewById(R.id.btn_confirm);

		ageLayout.setOnClickListener(this);
		constellationLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		yearWheel = (WheelView) findViewById(R.id.year);
		WheelUtils.setupWheel(yearWheel, yearAdapter, R.color.white, true, this);
		yearText = (TextView) findViewById(R.id.tv_year);
		yearLabel = (TextView) findViewById(R.id.tv_label_year);

		monthWheel = (WheelView) findViewById(R.id.month);
		WheelUtils.setupWheel(monthWheel, monthAdapter, R.color.white, true, this);
		monthText = (TextView) findViewById(R.id.tv_month);
		monthLabel = (TextView) findViewById(R.id.tv_label_month);

		dayWheel = (WheelView) findViewById(R.id.day);
		WheelUtils.setupWheel(dayWheel, null, R.color.white, true, this);
		dayText = (TextView) findViewById(R.id.tv_day);
		dayLabel = (TextView) findViewById(R.id.tv_label_day);
		// The day range depends on year and month, so it is built last, from the starting date.
		updateDayAdapter(birthYear, birthMonth);
	}

	/**
	 * Replaces the day adapter with items from 1 to DateUtils.getDaysOfMonth(year, month), padded
	 * to two digits, so index i is day i + 1.
	 */
	private void updateDayAdapter(int year, int month) {
		dayAdapter = new kankan.wheel.widget.a.c_2(this, 1,
				DateUtils.getDaysOfMonth(year, month), "%02d");
		dayWheel.setViewAdapter(dayAdapter);
	}

	private void initBirthData() {
		calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		// With no stored birth the start is month 1, day 1, eighteen years before now; otherwise
		// the split birth string must give three numeric parts, or parseInt throws.
		if (TextUtils.isEmpty(userInfo.birth)) {
			birthYear = currentYear - 18;
			birthMonth = 1;
			birthDay = 1;
		} else {
			String[] birthArray = DateUtils
					.splitBirth(userInfo.birth);
			birthYear = Integer.parseInt(birthArray[0]);
			birthMonth = Integer.parseInt(birthArray[1]);
			birthDay = Integer.parseInt(birthArray[2]);
		}
		// 初始化数据
		yearAdapter = new kankan.wheel.widget.a.c_2(this,
				currentYear - 100, currentYear - 18, "%04d");
		monthAdapter = new kankan.wheel.widget.a.c_2(this, 1, 12, "%02d");
	}

	private void refreshTexts() {
		ageText.setText(
				TextUtils.isEmpty(userInfo.birth) ? 
						getString(R.string.nick_name_empty)
						: getString(R.string.userinfo_age_int, DateUtils.getAge(userInfo.birth)));
		constellationText.setText(
				TextUtils.isEmpty(userInfo.birth) ?
						getString(R.string.nick_name_empty)
						: DateUtils.getConstellation(userInfo.birth));
		dateText.setText(getString(R.string.userinfo_date,
				String.format("%04d", birthYear),
				String.format("%02d", birthMonth),
				String.format("%02d", birthDay)));
		// Year index is birthYear minus (currentYear - 100), and month and day indices are one
		// less than their values; e.g. birthYear = currentYear - 18 gives index 82, the last year.
		yearWheel.setCurrentItem(birthYear - (currentYear - 100));
		monthWheel.setCurrentItem(birthMonth - 1);
		dayWheel.setCurrentItem(birthDay - 1);

		yearLabel.setText(Html.fromHtml("<sup>" + getString(R.string.year)
				+ "</sup>"));
		yearText.setText(String.format("%04d", birthYear));
		monthLabel.setText(Html.fromHtml("<sup>" + getString(R.string.month)
				+ "</sup>"));
		monthText.setText(String.format("%02d", birthMonth));
		dayLabel.setText(Html.fromHtml("<sup>" + getString(R.string.day)
				+ "</sup>"));
		dayText.setText(String.format("%02d", birthDay));
	}

	/**
	 * On a submit with no prior wheel change the builder is empty, so the ternary fills it from
	 * the starting date, with the month unpadded and the day padded (as in 3-07). The
	 * constellation line runs after that, so it reads the filled builder.
	 */
	private void submitBirth() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.show(this, R.string.net_error, 2000);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("ac", "user_info");
		params.put("operate", "setBirth");
		params.put(
				"birth",
				birthBuilder.length() == 0 ? birthBuilder.append(birthYear)
						.append("-").append(birthMonth).append("-")
						.append(String.format("%02d", birthDay)) : birthBuilder
						.toString());
		params.put("constellation", DateUtils.getConstellation(birthBuilder.toString()));
		NetworkUtils.post(params,
				new BirthSubmitCallback(this));
	}

	@Override
	public void a(WheelView wheel) {

	}

	@Override
	public void b(WheelView wheel) {
		// Converts wheel positions back to values with the same offsets refreshTexts used.
		selectedYear = yearWheel.getCurrentItem() + currentYear - 100;
		selectedMonth = monthWheel.getCurrentItem() + 1;
		updateDayAdapter(selectedYear, selectedMonth);
		// Clamps the day when the new month is shorter, e.g. day 31 followed by a switch to a
		// 30-day month leaves day 30.
		selectedDay = Math.min(dayWheel.getCurrentItem() + 1,
				DateUtils.getDaysOfMonth(selectedYear, selectedMonth));
		dayWheel.setCurrentItem(selectedDay - 1);
		yearText.setText(String.format("%04d", selectedYear));
		monthText.setText(String.format("%02d", selectedMonth));
		dayText.setText(String.format("%02d", selectedDay));

		// The builder is cleared and rewritten, so submitBirth and returnResult always see the
		// latest selection.
		birthBuilder.delete(0, birthBuilder.length());
		birthBuilder = birthBuilder.append(selectedYear).append("-")
				.append(selectedMonth).append("-")
				.append(String.format("%02d", selectedDay));
		ageText.setText(getString(R.string.userinfo_age_int,
				DateUtils.getAge(birthBuilder.toString())));
		constellationText.setText(DateUtils
				.getConstellation(birthBuilder.toString()));
		dateText.setText(getString(R.string.userinfo_date, selectedYear,
				String.format("%02d", selectedMonth),
				String.format("%02d", selectedDay)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			submitBirth();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_age_constellation);
		userInfo = QwbApp.getInstance().getUserInfo();
		initBirthData();
		setActionBarTitle(R.string.userinfo_birthday);
		initViews();
		refreshTexts();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd(AgeConstellationActivity.this, "AgeConstellationActivity");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart(AgeConstellationActivity.this, "AgeConstellationActivity");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The right margin places each label just left of its centred digits: half the text view's
		// width, minus half the measured text width, minus 10 and the label's width. E.g. 200, 60
		// and 20 give 100 - 30 - 10 - 20 = 40. Widths are zero before layout, which is why this
		// runs on focus change.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) yearLabel.getLayoutParams();
		params.setMargins(
				0,
				0,
				(int) (yearText.getWidth() / 2
						- yearText.getPaint().measureText(
								yearText.getText().toString()) / 2 - 10 - yearLabel
						.getWidth()), 0);
		yearLabel.setLayoutParams(params);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) monthLabel.getLayoutParams();
		params2.setMargins(
				0,
				0,
				(int) (monthText.getWidth() / 2
						- monthText.getPaint().measureText(
								monthText.getText().toString()) / 2 - 10 - monthLabel
						.getWidth()), 0);
		monthLabel.setLayoutParams(params2);
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) dayLabel.getLayoutParams();
		params3.setMargins(
				0,
				0,
				(int) (dayText.getWidth() / 2
						- dayText.getPaint().measureText(
								dayText.getText().toString()) / 2 - 10 - dayLabel
						.getWidth()), 0);
		dayLabel.setLayoutParams(params3);
	}

	/**
	 * Returns result code 100 with age and constellation computed from birthBuilder, so the
	 * builder must already be filled by b or submitBirth.
	 */
	final void returnResult() {
		Intent intent = new Intent(this, UserInfoActivity.class);
		intent.putExtra("age",
				getString(R.string.userinfo_age_int,
						DateUtils.getAge(birthBuilder.toString())));
		intent.putExtra(
				"constellation",
				DateUtils.getConstellation(birthBuilder
						.toString()));
		setResult(100, intent);
		finish();
	}
}
