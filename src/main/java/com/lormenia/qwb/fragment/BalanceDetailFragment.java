/*
 * Shows one wallet record in detail, in one of three layouts chosen by BalanceType. newArguments
 * packs the type and a Wallet, and onCreate unpacks them. The base onCreateView then runs
 * initTitle, initContent and initEmptyView, and onActivityCreated sends the balance_info request
 * with that Wallet's id and type. The detailed record is the separate field wallet, which this
 * class never assigns. bindDetail renders it into the rows built by initDetailViews and, for
 * withdrawals, into the progress views through bindStatus.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.listener.CheckBoxLineListener;
import com.lormenia.qwb.model.Wallet;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class BalanceDetailFragment extends BaseFragmentByFrameLayout implements View.OnClickListener {
    public static final String className2 = BalanceDetailFragment.class.getName();

    private TextView resultTitleView;
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private TextView actionStateView;
    private TextView applyDateView;
    private TextView statusView;
    private TextView checkTimeView;
    private TextView withdrawStateView;
    private TextView clearTimeView;
    private View divider1View;
    private View divider2View;

    /**
     * 10dp in pixels, set in onCreate, which runs before initContent builds the rows that use it.
     */
    private int itemPadding;

    /**
     * One value view per row, in the order of the type's string array; bindValues fills them by
     * index.
     */
    private ArrayList<TextView> valueViews = new ArrayList<TextView>();
    private LinearLayout dataContainer;
    private BalanceType balanceType;
    /**
     * The record passed in by newArguments; only its id and type are read, to request the details.
     */
    private Wallet walletData;
    /**
     * The detailed record read by bindDetail and onClick; it stays null here, so bindDetail shows
     * loading until it is set.
     */
    Wallet wallet;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action_state:
                // Reached only when bindResult registered this listener, which it does only when
                // wallet.tel is not empty.
                ClickUtils.dial(getActivity(), wallet.tel);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemPadding = ScreenUtils.dip2px(context, 10);

        Bundle bundle = getArguments();
        // Arguments are required here, as built by newArguments; the type picks the layout in
        // initContent and the values in bindDetail.
        balanceType = (BalanceType) bundle.getSerializable("type");
        walletData = bundle.getParcelable("data");


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The base onCreateView has already run initEmptyView, so emptyViewController exists for
        // requestDetail.
        requestDetail();
    }

    private void requestDetail() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // When offline, only the error state is shown and no request is sent.
            emptyViewController.showNetError();
        } else {
            RequestParams p = new RequestParams();
            p.add("ac", "mars_order");
            p.add("operate", "balance_info");

            p.add("id", walletData.id);
            p.add("type", walletData.type);

            NetworkUtils.post(context, p, new BalanceDetailCallback(this, className2));
        }
    }

    /**
     * Builds the value list for the current type and hands it to the rows. The list needs at least
     * as many entries as initDetailViews made rows, or bindValues runs past its end.
     */
    final void bindDetail() {
        if(wallet == null){
            emptyViewController.showLoading();
        }else{
            emptyViewController.showContent();

            ArrayList<String> datas = new ArrayList<String>();
            String draw_type_text;
            switch (balanceType) {
                // Out_Alip gives four values: trade type, draw label, card number and formatted
                // amount; both withdrawal types also update the progress views through bindResult.
                case Out_Alip:
                    datas.add(wallet.tradeType);
                    draw_type_text = getDrawTypeLabel(wallet.draw_type);
                    datas.add(draw_type_text);
                    datas.add(wallet.bankCardNumber);
                    datas.add(getString(R.string.balance_list_pay, wallet.amount));

                    bindResult(wallet.status, datas);
                    break;
                case Out_Bank:
                    datas.add(wallet.tradeType);
                    draw_type_text = getDrawTypeLabel(wallet.draw_type);
                    datas.add(draw_type_text);

                    datas.add(wallet.bankname);
                    datas.add(wallet.bankCardNumber);
                    datas.add(getString(R.string.balance_list_pay, wallet.amount));

                    bindResult(wallet.status, datas);
                    break;
                case In_Mas:
                    datas.add(wallet.tradeType);
                    datas.add(wallet.nickname);
                    datas.add(wallet.order_sn);
                    int paytype = NumberUtils.parseInt(wallet.payType);

                    // Pay type 1 maps to pay_method_wx, 2 to pay_method_alip, and any other value
                    // leaves the cell empty.
                    String pay_title = "";
                    switch (paytype) {
                        case 1:
                            pay_title = getString(R.string.pay_method_wx);
                            break;
                        case 2:
                            pay_title = getString(R.string.pay_method_alip);
                            break;
                    }
                    datas.add(pay_title);
                    datas.add(getString(R.string.balance_list_income, wallet.amount));
                    datas.add(wallet.payTime);
                    // Income has no progress views, so it skips bindResult; its six values are
                    // trade type, nickname, order number, pay method, amount and pay time.
                    bindValues(datas);
                    break;
            }
        }

    }

    /**
     * Maps wallet.draw_type 1, 2 or 3 to withdraw_alipay, withdraw_wx or withdraw_cash_bank_card;
     * any other value gives an empty string.
     */
    private String getDrawTypeLabel(String drawType) {
        String label = "";
        switch (NumberUtils.parseInt(wallet.draw_type)) {
            case 1:
                label = getString(R.string.withdraw_alipay);
                break;
            case 2:
                label = getString(R.string.withdraw_wx);
                break;
            case 3:
                label = getString(R.string.withdraw_cash_bank_card);
                break;
        }
        return label;
    }

    private void bindResult(String status, ArrayList<String> datas) {


        // The action line shows wallet.desc and becomes a dial button only when a phone number
        // exists.
        actionStateView.setText(wallet.desc);
        if (!TextUtils.isEmpty(wallet.tel)) {
            actionStateView.setOnClickListener(this);
        }
        bindStatus(status);
        bindValues(datas);
    }

    /**
     * Draws the withdrawal progress. Status 0 checks only the first box and shows the check time.
     * Status 1 checks the second box and shows the clear time. Status 2 shows pay_waiting in grey
     * with no times. Any other value unchecks both and leaves the status texts unchanged.
     */
    private void bindStatus(String status) {
        resultTitleView.setText(R.string.commit_success);
        applyDateView.setText(wallet.applyDate);
        int s = NumberUtils.parseInt(status);
        // Both boxes are cleared first, so only the current step's box ends up checked.
        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
        switch (s) {
            //审核成功
            case 0:
                statusView.setText(R.string.pay_success0);
                statusView.setTextColor(getResources().getColor(R.color.action_bar_title_color));

                checkTimeView.setText(wallet.checkTime);
                withdrawStateView.setText(R.string.balance_withdraw_cash_success);
                withdrawStateView.setTextColor(getResources().getColor(R.color.t999999));
                clearTimeView.setText("");
                checkBox1.setChecked(true);
                break;
            //出款成功
            case 1:
                statusView.setText(R.string.pay_success0);
                statusView.setTextColor(getResources().getColor(R.color.action_bar_title_color));
                checkTimeView.setText(wallet.checkTime);
                withdrawStateView.setText(R.string.balance_withdraw_cash_success);
                withdrawStateView.setTextColor(getResources().getColor(R.color.action_bar_title_color));
                clearTimeView.setText(wallet.clearTime);
                checkBox2.setChecked(true);
                break;
            //审核中
            case 2:
                statusView.setText(R.string.pay_waiting);
                statusView.setTextColor(getResources().getColor(R.color.t999999));
                checkTimeView.setText("");
                withdrawStateView.setText(R.string.balance_withdraw_cash_success);
                withdrawStateView.setTextColor(getResources().getColor(R.color.t999999));
                clearTimeView.setText("");
                break;
        }
    }

    /**
     * Row i gets datas.get(i); extra entries are ignored, and fewer entries than rows throw
     * IndexOutOfBoundsException.
     */
    private void bindValues(ArrayList<String> datas) {
        for (int i = 0; i < valueViews.size(); i++) {
            valueViews.get(i).setText(datas.get(i));
        }
    }

    public static Bundle newArguments(BalanceType type, Wallet wallet) {
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        args.putParcelable("data", wallet);
        return args;
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup titleFrame) {
        initTitle(inflater, titleFrame, R.string.balance_list_detail);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup contentFrame) {
        // Only the two withdrawal layouts have the progress views, so initActions is true only for
        // them; bindStatus is reached only for those types.
        switch (balanceType) {
            case Out_Alip:
                contentView = inflater.inflate(R.layout.balance_deail_out, contentFrame, false);
                initDetailViews(inflater, true, R.array.balance_out_alip_detail_strings);
                // The last row holds the amount and is coloured with primary_color.
                valueViews.get(valueViews.size() - 1).setTextColor(getResources().getColor(R.color.primary_color));
                break;
            case Out_Bank:
                contentView = inflater.inflate(R.layout.balance_deail_out, contentFrame, false);
                initDetailViews(inflater, true, R.array.balance_out_bank_detail_strings);
                valueViews.get(valueViews.size() - 1).setTextColor(getResources().getColor(R.color.primary_color));
                break;
            case In_Mas:
                contentView = inflater.inflate(R.layout.linearlayout_margin_top, contentFrame, false);
                contentView.setPadding(0, ScreenUtils.dip2px(context, 10), 0, 0);
                initDetailViews(inflater, false, R.array.balance_in_mars_detail_strings);
                break;
        }
    }

    /**
     * layoutId is a string-array resource: each entry becomes the key label of a new row, whose
     * value view is kept in valueViews.
     */
    private void initDetailViews(LayoutInflater inflater, boolean initActions, int layoutId) {
        dataContainer = (LinearLayout) contentView.findViewById(R.id.ll_data);
        if (initActions) {
            actionStateView = (TextView) contentView.findViewById(R.id.tv_action_state);
            checkBox1 = (CheckBox) contentView.findViewById(R.id.cb_1);
            checkBox2 = (CheckBox) contentView.findViewById(R.id.cb_2);
            resultTitleView = (TextView) contentView.findViewById(R.id.tv_1);
            applyDateView = (TextView) contentView.findViewById(R.id.tv_2);
            statusView = (TextView) contentView.findViewById(R.id.tv_3);
            checkTimeView = (TextView) contentView.findViewById(R.id.tv_4);
            withdrawStateView = (TextView) contentView.findViewById(R.id.tv_5);
            clearTimeView = (TextView) contentView.findViewById(R.id.tv_6);

            divider1View = contentView.findViewById(R.id.line1);
            divider2View = contentView.findViewById(R.id.line2);
            // Each box gets its divider line and two colours; the second also receives checkBox1.
            checkBox1.setOnCheckedChangeListener(new CheckBoxLineListener(divider1View, R.color.t999999, R.color.btn_green_noraml));
            checkBox2.setOnCheckedChangeListener(new CheckBoxLineListener(divider2View, R.color.t999999, R.color.btn_green_noraml, checkBox1));
        }
        // Old rows and value views are dropped, so a rebuilt view holds only this array's rows.
        dataContainer.removeAllViews();
        valueViews.clear();
        String[] res = context.getResources().getStringArray(layoutId);
        for (int i = 0; i < res.length; i++) {
            View item1 = inflater.inflate(R.layout.item_recharge_detail2, dataContainer, false);
            TextView tv = (TextView) item1.findViewById(R.id.money_key);
            tv.setText(res[i]);

            TextView money = (TextView) item1.findViewById(R.id.money_value);
            // Every row gets 10dp padding on top and sides; only the last also gets it at the
            // bottom.
            if (i != res.length - 1) {
                item1.setPadding(itemPadding, itemPadding, itemPadding, 0);
            } else {
                item1.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
            }
            valueViews.add(money);
            dataContainer.addView(item1);
        }
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        // The base class added contentView to contentFrame before this, so the empty view is added
        // last and sits above it.
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        emptyViewController.setResources(R.drawable.not_join_circle, R.string.no_items,
                R.drawable.ic_erroe_icon, R.string.refreshFailure);
        contentFrame.addView(emptyView);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, className2);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, className2);
    }
}
