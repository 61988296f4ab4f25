/*
 * Shows the user's earnings balance with two entries: the full income statement and the
 * wallet/bank card screen. onActivityCreated shows the spinner and calls onRefresh, which posts an
 * Income/home request. On a code 0 response the handler calls setProfit, which stores profitData
 * and updates the money text, and onDataLoaded then always updates the text again and stops the
 * spinner. The click handler passes the stored profitData to SportActivity when the bank card
 * screen is opened.
 */
package com.lormenia.qwb.sport.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alibaba.fastjson.JSON;
import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseFragmentByFrameLayout;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.sport.activity.SportActivity;
import com.lormenia.qwb.sport.model.SportMyProfit;
import com.lormenia.qwb.utils.HttpResponseHandler;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.widget.MyItemActionView;
import com.lormenia.qwb.widget.MySwipeRefreshLayout;

/**
 * 我的收益
 */
public class SportMyProfitFragment extends BaseFragmentByFrameLayout implements
        SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = SportMyProfitFragment.class.getName();

    private MyItemActionView firstItem, secondItem;
    private TextView moneyText;
    private FrameLayout contentContainer;

    /**
     * Stays null until a code 0 response arrives; later failures keep the last stored value.
     */
    SportMyProfit profitData;
    private MySwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        initTitle(inflater, container, R.string.my_earnings);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_home_pager_content, container, false);
        contentContainer = (FrameLayout) contentView.findViewById(R.id.fl_1);
        refreshLayout = (MySwipeRefreshLayout) contentView.findViewById(R.id.sv);
        refreshLayout.setColorSchemeResources(R.color.primary_color,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);

        View dataView = inflater.inflate(R.layout.sport_my_profit_fragment, contentContainer, true);
        moneyText = (TextView) dataView.findViewById(R.id.tv_money);
        firstItem = (MyItemActionView) dataView.findViewById(R.id.item0);
        secondItem = (MyItemActionView) dataView.findViewById(R.id.item1);

        refreshLayout.setOnRefreshListener(this);
        firstItem.setOnClickListener(itemClickListener);
        secondItem.setOnClickListener(itemClickListener);
        joinButton.setOnClickListener(itemClickListener);
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refreshLayout is assigned in initContent, so the content view has to be built before
        // this call, or the line throws.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        RequestParams params = new RequestParams();
        params.put("ac", "Income");
        params.put("operate", "home");
        NetworkUtils.post(context, params, new HttpResponseHandler(
                TAG, false, SportMyProfitFragment.this) {

            @Override
            protected void sendSuccessMessage(String responseBody) {
                SportMyProfit profit = JSON.parseObject(responseBody, SportMyProfit.class);
                // On failure profitData is not replaced, and onDataLoaded below still stops the
                // spinner.
                if (profit != null && profit.code == 0) {
                    setProfit(profit);
                }
                onDataLoaded();
            }
        });
    }

    private void updateMoney() {
        // Both levels are checked because the response object can be stored with a null data
        // field; the text then keeps its previous content.
        if (profitData != null && profitData.data != null) {
            moneyText.setText(this.getString(R.string.pay_dialog_money_rmb,
                    profitData.data.mymoney));
        }
    }

    public void setProfit(SportMyProfit profit) {
        this.profitData = profit;
        updateMoney();
    }

    final void onDataLoaded() {
        // Repeats the update done by setProfit so that, after a failed request, the last known
        // balance is still the one on screen.
        updateMoney();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private ClickHandler itemClickListener = new ClickHandler() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.item0:
                    if (getActivity() instanceof SportActivity) {
                        ((SportActivity) getActivity()).showProfitAllDetail();
                    }
                    break;
                case R.id.item1://我的钱包
                    if (getActivity() instanceof SportActivity) {
                        ((SportActivity) getActivity()).showBindBankCard(SportProfitBindBankCardFragment.CardState.STATE_HOLDER, profitData);
                    }
                    break;
            }
        }
    };
}
