/*
 * Collects a booking for the current 网吧: date, time, seat count and an optional message, then
 * posts it to the server. onCreate must call initViews, setListeners and initData in that order,
 * because initData writes the default time into views that initViews looks up. Each of the three
 * rows opens a bottom dialog with wheel pickers, and the change listeners are given this activity
 * so they can update the reserve fields and their views. The reserve button joins reserveDate and
 * reserveTime into one time value and posts it with the seat count, message and bar id. The reply
 * goes to ReserveResultCallback.
 */
package com.lormenia.qwb.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.DateWheelAdapter;
import com.lormenia.qwb.adapter.HourWheelAdapter;
import com.lormenia.qwb.adapter.MinuteWheelAdapter;
import com.lormenia.qwb.adapter.SeatCountWheelAdapter;
import com.lormenia.qwb.fragment.LeaveMessageDialog;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;
import kankan.wheel.widget.WheelView;

/**
 * 网吧详细页的点击预订
 */
public class ReserveActivity extends BaseSlidingFinishActivity implements
        View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Page name passed to the Umeng page start and end calls in onResume and onPause.
     */
    private final static String TAG = ReserveActivity.class.getSimpleName();
    //	预定日期
    private RelativeLayout layoutDate;
    TextView reserveDateView;
    /**
     * Date part of the booking time; initData sets it to today, and getReserveCalendar moves it to
     * the next day when the default time crosses midnight.
     */
    String reserveDate;
    //  预定时间
    private RelativeLayout layoutTime;
    TextView reserveTimeView;
    /**
     * Time part sent to the server as "HH:mm"; the view shows the same time as "HH时mm分".
     */
    String reserveTime;
    /**
     * Hour and minute of the default time, used as the starting item indexes of the hour and
     * minute wheels.
     */
    private int reserveHour, reserveMinute;
    //  预定人数
    private RelativeLayout layoutSeatCount;
    TextView seatCountView;
    /**
     * Starts at 1, so a booking made without touching the seat wheel is sent with count 1.
     */
    int seatCount = 1;
    //  预定留言
    EditText messageEdit;
    /**
     * Watches the message box; initViews attaches it.
     */
    TextWatcher messageWatcher = new ReserveMessageWatcher(this);
    TextView hintView;
    //  预定按钮
    Button reserveButton;

    /**
     * Set in initData; all three picker dialogs inflate their layouts with it.
     */
    private LayoutInflater inflater;

    /**
     * 网吧id
     */
    int netbarId;

    /**
     * 数据加载对话框
     */
    public LoadingDialog loadingDialog;

    /**
     * 计算文本长度：ASCII字符记0.5，其他字符记1，结果四舍五入
     *  @param bytes 数据源
     * @return 文本长度
     */
    @SuppressWarnings("unused")
    private long getMessageLength(CharSequence bytes) {
        // Counts in halves so two ASCII characters weigh the same as one other character.
        double valueLength = 0;
        for (int i = 0; i < bytes.length(); i++) {
            // 获取一个字符
            char temp = bytes.charAt(i);
            // 判断是否为ASCII字符
            if (temp > 0 && temp < 127) {
                valueLength += 0.5;
            } else {
                // 其他字符记为1个字符
                valueLength += 1;
            }
        }
        // Math.round rounds half up: "abc" sums to 1.5 and returns 2, and "ab中" sums to 2.0 and
        // also returns 2.
        return Math.round(valueLength);
    }

    /**
     * 初始化所有控件
     */
    private void initViews() {
        // Hint overlay over the empty message box; onFocusChange hides it and restores it.
        hintView = (TextView) findViewById(R.id.hint);
//		预定日期
        layoutDate = (RelativeLayout) findViewById(R.id.layout_reserve_date);
        reserveDateView = (TextView) findViewById(R.id.reserve_date);

//		预定时间
        layoutTime = (RelativeLayout) findViewById(R.id.layout_reserve_time);
        reserveTimeView = (TextView) findViewById(R.id.reserve_time);

//		预定人数
        layoutSeatCount = (RelativeLayout) findViewById(R.id.layout_reserve_seat_count);
        seatCountView = (TextView) findViewById(R.id.reserve_seat_count);

//		留言
        messageEdit = (EditText) findViewById(R.id.reserve_msg);
        // Click and focus both come back to this activity: a click opens the leave-message dialog,
        // and a focus change toggles the hint.
        messageEdit.setOnClickListener(this);
        messageEdit.setOnFocusChangeListener(this);
        messageEdit.addTextChangedListener(messageWatcher);

//		预定按钮
        reserveButton = (Button) findViewById(R.id.reserve);
    }

    private void setListeners() {
        layoutDate.setOnClickListener(this);
        layoutTime.setOnClickListener(this);
        layoutSeatCount.setOnClickListener(this);
        reserveButton.setOnClickListener(this);
    }

    /**
     * Must run after initViews, because getReserveCalendar may write to reserveDateView and the
     * time view is filled here.
     */
    private void initData() {
        inflater = LayoutInflater.from(this);
        // A missing "bid" extra gives 0, and that value is then sent as the bar id of the booking.
        netbarId = getIntent().getIntExtra("bid", 0);
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);

        // Uses date4j format tokens to give today's date in the device time zone. It is set before
        // getReserveCalendar runs so that the next-day value, when that call crosses midnight,
        // overwrites it.
        reserveDate = DateTime.now(TimeZone.getDefault()).format("YYYY-MM-DD");
//		获取5分钟后的时间
        Calendar calendar = getReserveCalendar();

        // Both strings come from the same Calendar so the display and the request agree; for
        // example 14:37 gives "14:37" and "14时37分".
        reserveTime = new SimpleDateFormat("HH:mm").format(calendar.getTime());
        String time = new SimpleDateFormat("HH时mm分").format(calendar.getTime());
        reserveHour = calendar.get(Calendar.HOUR_OF_DAY);
        reserveMinute = calendar.get(Calendar.MINUTE);
        reserveTimeView.setText(time);
    }

    /**
     * Returns now plus five minutes and carries into the hour by hand. Example: at 10:58 min
     * becomes 63, is cut to 3 and the hour is set to 11, which gives 11:03.
     */
    private Calendar getReserveCalendar() {
        Calendar calendar = Calendar.getInstance();
        int min = calendar.get(Calendar.MINUTE);
        min += 5;
        if (min < 60) {
            calendar.set(Calendar.MINUTE, min);
        } else {
            min -= 60;
            calendar.set(Calendar.MINUTE, min);
            // At 23:57 the hour is set to 24; a lenient Calendar rolls that over to hour 0 of the
            // next day, so the check below sees 0.
            calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 1);
            // Only this midnight rollover changes the date: the label shows "tomorrow" and
            // reserveDate takes the rolled date.
            if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
                reserveDateView.setText(R.string.tomorrow);
                reserveDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
            }
        }
        return calendar;
    }

    /**
     * Opens the dialog only while the message box is empty; once it holds text, a click just edits
     * in place.
     */
    private void showLeaveMessageDialog() {
        Editable text = messageEdit.getText();
        if (TextUtils.isEmpty(text)) {
            // The keyboard is hidden first so it does not stay open over the dialog.
            KeyboardUtils.hideKeyboard(messageEdit, context);
            LeaveMessageDialog dialog = new ReserveLeaveMessageDialog(this);

            // add to back stack
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Any earlier "LeaveMessage" dialog is removed in the same transaction, so only one is
            // shown.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("LeaveMessage");
            if (prev != null) {
                ft.remove(prev);
            }
            // The back stack entry lets the back key dismiss the dialog.
            ft.addToBackStack(null);

            // Create and show the dialog.
            dialog.show(ft, "LeaveMessage");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_reserve_date: {
                // Day labels from the resource array; entries 0 to 2 pair with today, tomorrow and
                // the day after, so the array needs at least three entries.
                String[] weekDays = getResources().getStringArray(R.array.date_array);
                DateTime nowTime = DateTime.now(TimeZone.getDefault());
                String today = nowTime.format("YYYY-MM-DD");
                DateTime tomorrowTime = nowTime.plusDays(1);
                String tomorrow = tomorrowTime.format("YYYY-MM-DD");
                String afterTomorrow = tomorrowTime.plusDays(1).format("YYYY-MM-DD");
                // Each item is a date, a space and its label, e.g. today's date followed by
                // weekDays[0].
                final String[] dates = new String[]{today + " " + weekDays[0], tomorrow + " " + weekDays[1], afterTomorrow + " " + weekDays[2]};
                View dateView = inflater.inflate(R.layout.layout_reserve_date, null);
                WheelView wheelView = (WheelView) dateView.findViewById(R.id.wheel_view_date);
                wheelView.setVisibleItems(3);
                wheelView.setWheelBackground(R.color.main_bg_color);
                wheelView.setWheelForeground(R.drawable.wheel_val_holo);
                wheelView.setShadowColor(0, 0, 0);
                DateWheelAdapter adapter = new DateWheelAdapter(this, dates);
                wheelView.setViewAdapter(adapter);
                // Always opens on today, whatever date was picked before.
                wheelView.setCurrentItem(0);
                // The listener gets the wheel, the labels and the item strings, so it can map the
                // selected index back to a date.
                DateWheelListener changedListener = new DateWheelListener(this, weekDays, wheelView, dates);
                wheelView.a(changedListener);
                // create dialog
                Dialog mDialog = new Dialog(this, R.style.DialogStyle);
                // Bottom-anchored, full-width dialog with the slide animation style; the time and
                // seat pickers repeat the same window setup.
                mDialog.setContentView(dateView);
                Window dialogWindow = mDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.Dialog_Anim);

                mDialog.show();
            }
            break;

            case R.id.layout_reserve_time: {
                View timeView = inflater.inflate(R.layout.layout_reserve_time, null);

                WheelView hourWheel = (WheelView) timeView.findViewById(R.id.wheel_view_hour);
                hourWheel.setVisibleItems(6);
                hourWheel.setWheelBackground(R.color.main_bg_color);
                hourWheel.setWheelForeground(R.drawable.wheel_val_holo);
                hourWheel.setShadowColor(0, 0, 0);
                HourWheelAdapter hourAdapter = new HourWheelAdapter(this);
                hourWheel.setViewAdapter(hourAdapter);
                // The wheels start at the stored hour and minute, which are used directly as item
                // indexes.
                hourWheel.setCurrentItem(reserveHour);

                WheelView minuteWheel = (WheelView) timeView.findViewById(R.id.wheel_view_minute);
                minuteWheel.setVisibleItems(3);
                minuteWheel.setWheelBackground(R.color.main_bg_color);
                minuteWheel.setWheelForeground(R.drawable.wheel_val_holo);
                minuteWheel.setShadowColor(0, 0, 0);
                MinuteWheelAdapter minuteAdapter = new MinuteWheelAdapter(this);
                minuteWheel.setViewAdapter(minuteAdapter);
                minuteWheel.setCurrentItem(reserveMinute);

                // Each time listener gets both wheels, so a change on either one can read the full
                // hour and minute.
                HourWheelListener hourChangedListener = new HourWheelListener(this, hourWheel, minuteWheel);
                hourWheel.a(hourChangedListener);
                MinuteWheelListener minuteChangedListener = new MinuteWheelListener(this, hourWheel, minuteWheel);
                minuteWheel.a(minuteChangedListener);

                // create dialog
                Dialog mDialog = new Dialog(this, R.style.DialogStyle);
                mDialog.setContentView(timeView);
                Window dialogWindow = mDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.Dialog_Anim);

                mDialog.show();
            }
            break;
            case R.id.layout_reserve_seat_count: {
                View dialogView = inflater.inflate(R.layout.layout_reserve_seat_count, null);
                WheelView wheelView = (WheelView) dialogView.findViewById(R.id.wheel_view_seat_count);
                wheelView.setVisibleItems(3);
                wheelView.setWheelBackground(R.color.main_bg_color);
                wheelView.setWheelForeground(R.drawable.wheel_val_holo);
                wheelView.setShadowColor(0, 0, 0);
                SeatCountWheelAdapter adapter = new SeatCountWheelAdapter(this);
                wheelView.setViewAdapter(adapter);
                // Opens on item 0 whatever the current seatCount is.
                wheelView.setCurrentItem(0);

                SeatCountWheelListener countWheelListener = new SeatCountWheelListener(this, wheelView);
                wheelView.a(countWheelListener);

                // create dialog
                Dialog mDialog = new Dialog(this, R.style.DialogStyle);
                mDialog.setContentView(dialogView);
                Window dialogWindow = mDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.Dialog_Anim);

                mDialog.show();
            }
            break;
            case R.id.reserve_msg:
                showLeaveMessageDialog();
                break;
            case R.id.reserve:
                // The booking is sent only when AccountManager.checkLogin returns true; otherwise
                // nothing is posted.
                if (AccountManager.checkLogin(context, true)) {
//					统计自定义事件
                    TCAgent.onEvent(context, "预订");

                    // The message is trimmed, so an empty box sends an empty string.
                    String comment = messageEdit.getText().toString().trim();
                    RequestParams params = new RequestParams();
                    params.put("bid", netbarId);
                    params.put("count", seatCount);
                    // The server receives the date and time joined by a single space, e.g.
                    // reserveDate + " " + "14:37".
                    params.put("time", reserveDate + " " + reserveTime);
                    params.put("message", comment);
                    params.put("ac", "book");
                    Logger.logInfo("---bid---" + netbarId + "----count----" + seatCount + "-----reserveTime----" + reserveDate + " "
                            + reserveTime + "---message---" + comment);
                    // The reply is handled asynchronously by ReserveResultCallback, which is given
                    // this activity.
                    NetworkUtils.post(params, new ReserveResultCallback(this));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve);
        setActionBarTitle(R.string.netbar_detail_reserve);
        // Views first, then the listeners on them, then initData, which fills those views.
        initViews();
        setListeners();
        initData();
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        if (isFocus) {
            hintView.setVisibility(View.GONE);
            messageEdit.requestFocus();
        } else {
            String message = messageEdit.getText().toString();
            // The hint comes back only if the box is still empty; the text is not trimmed, so
            // spaces keep the hint hidden.
            if (message.length() == 0) {
                hintView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This page end pairs with the page start in onResume under the same TAG.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
//	    添加Tendcloud移动统计
        TCAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
//	    添加Tendcloud移动统计
        TCAgent.onResume(this);
    }
}
