/*
 * Shows a booking dialog in which three seek bars pick a count, a start slot and a duration, and
 * then posts the booking with action "book". onCreateDialog reads the "id" argument and sets the
 * default start to the next half-hour slot. The time bar offsets that slot by 30 minutes per step
 * and labels it as today, tomorrow or the day after. Count and duration are committed only when a
 * drag ends, while the start time is rebuilt on every user move. On submit, a start time that is
 * already in the past is rejected; otherwise the request goes out together with both times for
 * ReserveCallback.
 */
package com.lormenia.qwb.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.a.g;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ReserveFragment extends BaseDialogFragment implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private SeekBar countSeekBar;
	private SeekBar timeSeekBar;
	private SeekBar durationSeekBar;
	private TextView countText;
	private TextView timeText;
	private TextView durationText;
	private EditText messageEdit;
	/**
	 * Read from the "id" argument in onCreateDialog and sent as the "bid" parameter.
	 */
	private int bookingId;
	Button submitButton;
	public LoadingDialog loadingDialog;
	/**
	 * Set to progress + 1 in onStopTrackingTouch, matching the number shown in countText.
	 */
	private int reserveCount = 1;
	private SimpleDateFormat timeFormat;
	private int timeProgress = 0;
	/**
	 * Set to progress + 1 when the duration drag ends, so a progress of 2 sends a duration of 3
	 * hours.
	 */
	private int durationHours = 1;
	/**
	 * The chosen start time, rebuilt from the clock on each time-bar move rather than adjusted
	 * from its previous value.
	 */
	private Calendar selectedTime;
	int unusedValue;
	private static final String pageName = ReserveFragment.class
			.getSimpleName();

	/**
	 * Counts calendar days from nextMills to currentMills by comparing day-of-year, adding or
	 * subtracting one year's length when the years differ; the result is positive when
	 * currentMills is later. Example: current is Jan 2 and next is Dec 31 of a 365-day year,
	 * giving 2 - 365 = -363, then 365 + (-363) = 2.
	 */
	private int daysBetween(long currentMills, long nextMills) {
		Calendar current = Calendar.getInstance();
		current.setTimeInMillis(currentMills);
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(nextMills);
		int currentYear = current.get(Calendar.YEAR);
		int nextYear = next.get(Calendar.YEAR);
		int currentDay = current.get(Calendar.DAY_OF_YEAR);
		int nextDay = next.get(Calendar.DAY_OF_YEAR);
		int days = currentDay - nextDay;
		if (currentYear - nextYear > 0) {
			days = next.getActualMaximum(Calendar.DAY_OF_YEAR) + days;
		} else if (currentYear - nextYear < 0) {
			days = days - current.getActualMaximum(Calendar.DAY_OF_YEAR);
		}
		return days;
	}

	// Rounds the current time up to the next half hour.
	private Calendar getNextTimeSlot() {
		Calendar current = Calendar.getInstance();
		int m = current.get(Calendar.MINUTE);
		// ceil(m / 30) * 30 yields only 0, 30 or 60. Example: m = 17 gives ceil(0.567) = 1, so 30;
		// m = 0 stays 0; and m = 31 to 59 give 60. Seconds and milliseconds are left unchanged.
		int minutes = (int) (Math.ceil((double) m / 30) * 30);
		Logger.logDebug("--m-" + m + "--" + "minutes-" + minutes + "-----");
		if (minutes == 0) {
			current.set(Calendar.MINUTE, 0);
		} else if (minutes == 30) {
			current.set(Calendar.MINUTE, 30);
		} else if (minutes == 60) {
			current.set(Calendar.MINUTE, 0);
			// At 23:xx this sets HOUR_OF_DAY to 24, which the lenient Calendar rolls over to
			// midnight of the next day.
			current.set(Calendar.HOUR_OF_DAY,
					current.get(Calendar.HOUR_OF_DAY) + 1);
		}
		return current;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			if (reserveCount == 0) {
				Toast.makeText(this.context, "预定数量不能为0", Toast.LENGTH_SHORT).show();
				return;
			}
			if (durationHours == 0) {
				Toast.makeText(this.context, "预定时长不能为0", Toast.LENGTH_SHORT).show();
				return;
			}
			final Time time = new Time();
			Logger.logDebug(time.toString());
			time.setToNow();
			Logger.logDebug(time.toString());
			long nowMills = time.toMillis(false);
			long selectMills = selectedTime.getTimeInMillis();
			Logger.logDebug(time.hour + ":" + time.minute);
			Logger.logDebug(nowMills + ", " + selectMills);
			// Both values are floored to whole minutes, so a start inside the current minute still
			// passes. Example: now 10:00:50 and a start of 10:00:00 give the same minute count.
			if (nowMills / (1000 * 60) > selectMills / (1000 * 60)) {
				Toast.makeText(this.context, "预订失败,已过预定时间。", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			TCAgent.onEvent(context, "预订");
			Logger.logDebug("--------检查预订时间-----nowMillis" + nowMills / (1000 * 60)
					+ "selectMills--------" + selectMills / (1000 * 60));
			String message = messageEdit.getText().toString().trim();
			RequestParams params = new RequestParams();
			params.put("bid", bookingId);
			params.put("count", reserveCount);
			// The "time" parameter is formatted as yyyy-MM-dd HH:mm in the device's default time
			// zone.
			timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String realTime = timeFormat.format(selectedTime.getTime());
			params.put("time", realTime);
			params.put("duration", durationHours);
			params.put("message", message);
			params.put("ac", "book");
			Logger.logInfo("---bid---" + bookingId + "----count----" + reserveCount
					+ "-----reserveTime----" + realTime + "---durationNum----"
					+ durationHours + "---message---" + message);
			// ReserveCallback receives this fragment and both millisecond values along with the
			// server reply.
			NetworkUtils.post(params,
					new ReserveCallback(this, nowMills, selectMills));
			break;
		}
	}
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here so it exists before any submit; the back key can cancel it, but a touch
		// outside cannot.
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
	}
 
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(context, R.style.DialogStyle);
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_reserve, null, false);
		Bundle bundle = getArguments();
		// Requires arguments: getArguments() returning null throws NullPointerException here, and
		// a missing "id" key yields 0.
		bookingId = bundle.getInt("id");
		countSeekBar = (SeekBar) view.findViewById(R.id.sb_count);
		timeSeekBar = (SeekBar) view.findViewById(R.id.sb_time);
		durationSeekBar = (SeekBar) view.findViewById(R.id.sb_duration);
		countText = (TextView) view.findViewById(R.id.tv_count);
		timeText = (TextView) view.findViewById(R.id.tv_time);
		// The default start, which matches the time bar at progress 0; the initial label always
		// says today.
		selectedTime = getNextTimeSlot();
		timeFormat = new SimpleDateFormat("HH:mm");
		timeText.setText(timeFormat.format(selectedTime.getTime()) + "\n(今天)");
		durationText = (TextView) view.findViewById(R.id.tv_duration);
		messageEdit = (EditText) view.findViewById(R.id.message);
		submitButton = (Button) view.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		countSeekBar.setOnSeekBarChangeListener(this);
		timeSeekBar.setOnSeekBarChangeListener(this);
		durationSeekBar.setOnSeekBarChangeListener(this);
		dialog.setContentView(view);
		return dialog;
	}

	@Override
	public void onPause() {
		super.onPause();
		g.b(pageName);
		TCAgent.onPageEnd(context, pageName);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			switch (seekBar.getId()) {
			case R.id.sb_count:
				// Shows progress + 1, the same value that onStopTrackingTouch stores in
				// reserveCount.
				countText.setText((progress + 1) + "个    ");
				break;
			case R.id.sb_time:
				// The offset is measured from a fresh next slot, not added to the last value.
				// Example: at 10:17 the slot is 10:30, and progress 5 adds 150 minutes to give
				// 13:00.
				selectedTime = getNextTimeSlot();
				long current = selectedTime.getTimeInMillis();
				selectedTime.add(Calendar.MINUTE, progress * 30);
				long next = selectedTime.getTimeInMillis();
				// The shifted time is passed first, so the result counts days ahead. Example: a
				// 23:30 slot plus 60 minutes lands on 00:30 and gives 1. Any count of 3 or more
				// leaves the label without a day suffix.
				int days = daysBetween(next, current);
				String status = "";
				switch (days) {
				case 0:
					status = "\n(今天)";
					break;
				case 1:
					status = "\n(明天)";
					break;
				case 2:
					status = "\n(后天)";
					break;
				}
				timeText.setText(timeFormat.format(selectedTime.getTime())
						+ status);
				break;
			case R.id.sb_duration:
				durationText.setText((progress + 1) + "小时");
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Done in onResume because the dialog window exists by then; the width becomes the screen
		// width minus 20dp.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		DisplayMetrics metrics = ScreenUtils.getDisplayMetrics(getActivity());
		params.width = metrics.widthPixels
				- ScreenUtils.dip2px(context, 20.0f);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes(params);
		g.a(pageName);
		TCAgent.onPageStart(context, pageName);
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Values are committed only here, once the drag ends, while onProgressChanged only
		// refreshes the labels; timeProgress keeps the raw step count.
		switch (seekBar.getId()) {
		case R.id.sb_count:
			reserveCount = seekBar.getProgress() + 1;
			break;
		case R.id.sb_time:
			timeProgress = seekBar.getProgress();
			break;
		case R.id.sb_duration:
			durationHours = seekBar.getProgress() + 1;
			break;
		}
	}
}
