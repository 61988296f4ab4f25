/*
 * Shows one income entry, selected by the id given to newInstance. onCreate reads the id from the
 * arguments, and onActivityCreated shows the spinner and calls onRefresh, which posts
 * Income/getIncomeDetail with that id. A code 0 response is stored in detail, and onDataLoaded
 * stops the spinner and runs bindDetail, which fills each label from detail using LocalizedText
 * templates. initEmptyView places a no-data/network-error view under the content.
 */
package com.lormenia.qwb.sport.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alibaba.fastjson.JSON;
import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseFragmentByFrameLayout;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.sport.model.SportProfitOrderDetail;
import com.lormenia.qwb.utils.HttpResponseHandler;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.LocalizedText;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.lormenia.qwb.widget.MyPanelView;
import com.lormenia.qwb.widget.MySwipeRefreshLayout;

/**
 * 收益单详情
 */
public class SportPorofitPlayDetailFragment extends BaseFragmentByFrameLayout implements
        SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = SportPorofitPlayDetailFragment.class.getName();

    private String orderId;
    private MyPanelView panel;
    private TextView timeText, moneyText, typeText, nameText, nameText1, statusText, rechargeNoText,
            titleText, netbarText, payMoneyText;
    private LinearLayout contentLayout;
    private FrameLayout contentFrame;

    SportProfitOrderDetail.DataEntity detail;
    private MySwipeRefreshLayout refreshLayout;

    /**
     * The id is stored under "id", the key onCreate reads; a fragment built without this method
     * has no arguments, and onCreate would throw.
     */
    public static SportPorofitPlayDetailFragment newInstance(String id) {
        SportPorofitPlayDetailFragment fragment = new SportPorofitPlayDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getArguments().getString("id");
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        initTitle(inflater, container, R.string.balance_list_detail);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_home_pager_content, container, false);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_content);
        contentFrame = (FrameLayout) contentView.findViewById(R.id.fl_1);
        refreshLayout = (MySwipeRefreshLayout) contentView.findViewById(R.id.sv);
        refreshLayout.setColorSchemeResources(R.color.primary_color,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);

        // The detail layout goes into ll_content; fl_1 is kept in contentFrame for the empty view.
        View dataView = inflater.inflate(R.layout.sport_profit_detail_fragment, contentLayout, true);
        panel = (MyPanelView) dataView.findViewById(R.id.panel_0);
        timeText = (TextView) dataView.findViewById(R.id.tv_time);
        moneyText = (TextView) dataView.findViewById(R.id.tv_money);
        typeText = (TextView) dataView.findViewById(R.id.tv_type);
        nameText = (TextView) dataView.findViewById(R.id.tv_name);
        nameText1 = (TextView) dataView.findViewById(R.id.tv_name1);
        statusText = (TextView) dataView.findViewById(R.id.tv_status);
        rechargeNoText = (TextView) dataView.findViewById(R.id.tv_recharge_no);
        titleText = (TextView) dataView.findViewById(R.id.tv_text);
        netbarText = (TextView) dataView.findViewById(R.id.tv_netbar);
        payMoneyText = (TextView) dataView.findViewById(R.id.tv_pay_money);

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        emptyViewController.setResources(R.drawable.tongyong_nodata_pic, R.string.no_items,
                R.drawable.tongyong_nodata_pic, R.string.net_error);
        // Index 0 puts the empty view first among the frame's children, so it is drawn under the
        // later children.
        contentFrame.addView(emptyView, 0);
    }

    @Override
    public void onRefresh() {
        RequestParams params = new RequestParams();
        params.put("ac", "Income");
        params.put("operate", "getIncomeDetail");
        params.put("id", orderId);
        NetworkUtils.post(context, params, new HttpResponseHandler(TAG,
                true, this) {
            @Override
            protected void sendSuccessMessage(String responseBody) {
                SportProfitOrderDetail data = JSON.parseObject(
                        responseBody, SportProfitOrderDetail.class);
                // A failed response keeps the previous detail, so bindDetail redraws the old
                // values.
                if (data != null && data.code == 0) {
                    detail = data.data;
                }
                onDataLoaded();
            }
        });
    }

    final void onDataLoaded() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        bindDetail();
    }

    private void bindDetail() {
        // With no detail yet, the labels keep whatever the layout shows.
        if (detail != null) {
            //任务信息
            String tips = "  (" + context.getString(R.string.task_completion_degree)
                    + detail.percent + "%)";
            panel.setTextLeft(LocalizedText.format(context, R.string.task_information, tips));
            //收款时间
            timeText.setText(LocalizedText.format(context, R.string.collection_time, detail.paytime));
            //收款金额
            CharSequence money = LocalizedText.formatColored(context, R.string.amount_collected,
                    getString(R.string.pay_dialog_money_rmb, detail.money), "#f0504c");
            moneyText.setText(money);
            //收款方式
            typeText.setText(LocalizedText.format(context, R.string.account_type, detail.paymode));
            //收款姓名
            nameText.setText(LocalizedText.format(context, R.string.merchant_name, detail.payto));
            //收款银行
            nameText1.setText(LocalizedText.format(context, R.string.withdraw_cash_bank_name0, detail.bank));
            //收款状态
            statusText.setText(LocalizedText.format(context, R.string.collection_status, detail.ispay));
            //任务数量
            rechargeNoText.setText(LocalizedText.format(context, R.string.number_of_tasks, detail.order_num));
            //描述
            titleText.setText(detail.title);
            //签约网吧
            netbarText.setText(LocalizedText.format(context, R.string.netbar, detail.cybername));
            //价格
            payMoneyText.setText(getString(R.string.pay_dialog_money_rmb, detail.price));
        }
    }
}
