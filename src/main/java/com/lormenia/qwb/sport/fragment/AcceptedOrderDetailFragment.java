/*
 * Detail page for one accepted order whose id is passed in the arguments under "id". onCreateView
 * builds the view once and posts a getOrderDetail request; pull-to-refresh and a task result with
 * request code 15 repeat it. showOrderInfo, showPayInfo and showDetailInfo render package-private
 * fields that nothing in this class assigns, so whoever calls them must fill those fields first;
 * stopRefreshing ends the spinner. A receiver is registered in onCreate and unregistered in
 * onDestroy, and page start and end are tracked in onResume and onPause.
 */
package com.lormenia.qwb.sport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseFragment;
import com.lormenia.qwb.fragment.MyDialogLeftCancleRightConfirm;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.LocalizedText;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.widget.MySwipeRefreshLayout;

/**
 * 已接订单明细Fragment
 */
public class AcceptedOrderDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        ActivityResultListener {
    public static final String TAG = AcceptedOrderDetailFragment.class.getName();
    String orderId;
    private TextView orderInfoText;
    private TextView payInfoText;
    private TextView detailText;
    TextView taskPercentText;
    TextView cancelText;
    String orderNumber;
    String orderTime;
    String orderState;
    String orderAmount;
    String payAmount;
    String appointmentTime;
    String taskRange;
    private MySwipeRefreshLayout swipeRefresh;
    private MyOrderCountReceiver orderCountReceiver;
    /**
     * Scratch value used only inside showPayInfo while building each line.
     */
    String tempValue;
    String area;
    String netbarName;
    String phoneNumber;
    String netbarAddress;
    String contactName;
    String executionTime;
    String principalName;
    String principalPhone;
    /**
     * One handler serves both the pay-info text and the cancel text, so it must distinguish them
     * by the clicked view.
     */
    private ClickHandler clickListener = new OrderDetailClickListener(this);
    String taskDescription;
    String taskReward;
    String taskImage;
    String taskRemark;
    String taskTitle;

    /**
     * The id travels in the arguments Bundle under "id"; an instance made without it would fail in
     * onCreate, where getArguments() is read directly.
     */
    public static Fragment newInstance(String orderId) {
        Fragment taskDetailFragment = new AcceptedOrderDetailFragment();
        Bundle b = new Bundle();
        b.putString("id", orderId);
        taskDetailFragment.setArguments(b);
        return taskDetailFragment;
    }

    @Override
    public void onTaskResult(final int requestCode, Intent data) {
        // Only request code 15 triggers a reload; any other code is ignored.
        switch (requestCode) {
            case 15:
                onRefresh();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getArguments().getString("id");
        initFragment();
        // The returned receiver is stored so onDestroy can unregister it.
        orderCountReceiver = OrderCountManager.registerReceiver(context, this);
    }

    @Override
    public void onRefresh() {
        loadOrderDetail();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation: the first pass inflates it and loads the data, later
        // passes only detach it from its old parent so the container can add it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_accepted_order_detail, container, false);
            setTitle(R.string.accepted_order_detail);
            orderInfoText = (TextView) rootView.findViewById(R.id.tv_1);
            payInfoText = (TextView) rootView.findViewById(R.id.tv_2);
            payInfoText.setOnClickListener(clickListener);
            detailText = (TextView) rootView.findViewById(R.id.tv_3);
            taskPercentText = (TextView) rootView.findViewById(R.id.tv_task_percent);
            cancelText = (TextView) rootView.findViewById(R.id.tv_concel);
            cancelText.setOnClickListener(clickListener);
            swipeRefresh = (MySwipeRefreshLayout) rootView.findViewById(R.id.mSrl);
            swipeRefresh.setOnRefreshListener(this);
            swipeRefresh.setColorSchemeResources(R.color.primary_color,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light);
            loadOrderDetail();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
    
    /**
     * 显示不通过理由弹窗
     *
     * @param notPassReason
     *            不通过理由
     */
    public void showRejectDialog(String notPassReason) {
        // Single-button notice: the argument keys set the one button's label array, the title text
        // and the reason shown as the message.
        MyDialogLeftCancleRightConfirm noticeDialog = new MyDialogLeftCancleRightConfirm();
        noticeDialog.setCallback(new RejectDialogCallback(this, noticeDialog));
        Bundle b = new Bundle();
        b.putBoolean("isOneButton", true);
        b.putInt("buttonsTextRes", R.array.arr_close);
        b.putString("mContentRes",
                context.getString(R.string.not_pass_reason));
        b.putString("mMsg", notPassReason);
        noticeDialog.setArguments(b);
        noticeDialog.show(fragmentManager, "notice");
    }

    public void showSubmitInformation(String orderId,
                                      SubmitInformationFragment.SubmitMode orderListType) {
        // Reuses an existing SubmitInformationFragment found by tag; otherwise adds a new one on
        // the back stack, so Back returns to this hidden page.
        Fragment editPassengerInfoFragment = fragmentManager
                .findFragmentByTag(SubmitInformationFragment.TAG);
        if (editPassengerInfoFragment == null) {
            editPassengerInfoFragment = SubmitInformationFragment
                    .newInstance(orderId, orderListType);
            PageTracker
                    .beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, editPassengerInfoFragment,
                            SubmitInformationFragment.TAG)
                    .addToBackStack(null).hide(this).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(editPassengerInfoFragment)
                    .hide(this).commitAllowingStateLoss();
        }

    }

    /**
     * 獲取訂單詳情
     */
    private void loadOrderDetail() {
        RequestParams params = new RequestParams();
        params.put("ac", "myorder");
        params.put("operate", "getOrderDetail");
        params.put("id", orderId);
        NetworkUtils.post(context, params, new OrderDetailCallback(this, TAG));
    }

    final void showOrderInfo() {
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        // Each value is formatted with the label string at the same index; the last formatted line
        // is written back into orderState so the later indexOf finds and colors the whole state
        // line.
        String[] orderInfo = new String[] { orderNumber, orderTime, orderState };
        int[] orderRes = new int[] { R.string.task_order_num,
                R.string.single_time, R.string.task_state };
        for (int i = 0; i < orderInfo.length; i++) {
            String info = LocalizedText.format(context, orderRes[i],
                    orderInfo[i]);
            if (i == orderInfo.length - 1) {
                orderState = info;
                Logger.logDebug("---------"+orderState);
            }
            spanText.append(info).append("\n");
        }
        // The span runs from the first occurrence of the state line to its end;
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at its end join the span.
        int start = spanText.toString().indexOf(orderState);
        int end = start + orderState.length();
        spanText.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.primary_color)), start, end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        orderInfoText.setText(spanText);
    }
    
    final void showPayInfo() {
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        String[] payInfo = new String[] { orderAmount, payAmount,
                appointmentTime, taskRange };
        // Index 0 is 0 because the order amount is appended unformatted; index 1 is formatted with
        // getString, and the result replaces payAmount so the highlight covers the whole currency
        // text.
        int[] payRes = new int[] { 0,
                R.string.pay_dialog_money_rmb, R.string.special_detail_time,
                R.string.task_range };
        for (int i = 0; i < payInfo.length; i++) {
            if (i == 0) {
                tempValue = orderAmount;
            } else if (i == 1) {
                tempValue = context.getString(R.string.pay_dialog_money_rmb,
                        payAmount);
                payAmount = tempValue;
            } else {
                tempValue = LocalizedText.format(context, payRes[i], payInfo[i]);
            }
            spanText.append(tempValue).append("\n");
        }
        // The formatted pay amount is found by text and colored with f0504c.
        int start = spanText.toString().indexOf(payAmount);
        int end = start + payAmount.length();
        spanText.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.f0504c)), start, end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        payInfoText.setText(spanText);
    }
    
    final void showDetailInfo() {
        StringBuilder sb = new StringBuilder();
        // info and infoRes are paired by index (eight each), so adding a line needs both arrays
        // changed together.
        String[] info = new String[] { area, netbarName, netbarAddress,
                contactName, phoneNumber, executionTime, principalName,
                principalPhone };
        int[] infoRes = new int[] { R.string.local_area,
                R.string.hand_input_netbar_hint, R.string.netbar_input_location_hint,
                R.string.netbar_contacts, R.string.cellphone_number,
                R.string.activity_execution_time,
                R.string.activity_principal, R.string.principal_phone };
        for (int i = 0; i < info.length; i++) {
            String value = LocalizedText.format(context, infoRes[i], info[i]);
            sb.append(value).append("\n");
        }
        detailText.setText(sb.toString());
    }
    
    /**
     * Only turns the spinner off if it is running.
     */
    final void stopRefreshing() {
        if(swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The start is reported under TAG and matched by the end reported in onPause.
        PageTracker.onPageStart(context, TAG);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, TAG);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so that a null registration result does not reach unregisterReceiver.
        if(orderCountReceiver != null) {
            context.unregisterReceiver(orderCountReceiver);
        }
    }

}
