/*
 * Shows one payment's breakdown in a dialog: pay time, payable, subsidy and net amounts, plus
 * refund time, consumption and refund amount when there is a refund. onCreate reads the payment id
 * from the arguments, onCreateView inflates the layout and caches each value TextView, and every
 * onStart posts a "payment"/"info" request for that id with a PayDetailsHandler bound to this
 * fragment. showPayDetails then fills the cached views from the details field, so both the views
 * and details must be set before it runs. onResume and onPause bracket the page for the two
 * analytics agents.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.PayDetails;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class PayDistrictFragment extends BaseDialogFragment {
    /**
     * Page name given to both analytics agents; the start and end calls use the same string so
     * they pair up.
     */
    private static final String pageName = PayDistrictFragment.class
            .getSimpleName();
    PayDetails details;
    ProgressBar progressBar;
    boolean loaded;

    private LinearLayout refundContainer;
    private TextView payTimeView;
    private TextView frontMoneyView;
    private TextView mitigateMoneyView;
    private TextView realityMoneyView;
    private TextView reimburseTimeView;
    private TextView expenseMoneyView;
    private TextView reimburseMoneyView;
    private TextView emptyView;
    private int payId;

    public static PayDistrictFragment newInstance() {
        return new PayDistrictFragment();
    }

    /**
     * Every row reuses the same money_key and money_value ids, so each lookup is scoped to that
     * row's LinearLayout; searching from rootView would find the first row's views every time.
     */
    private void initViews(View rootView) {
        refundContainer = ((LinearLayout) rootView
                .findViewById(R.id.mPayDistrictFragmentLl2));

        LinearLayout layout = (LinearLayout) rootView
                .findViewById(R.id.mPayDistrictFragmentRl1);
        TextView key = (TextView) layout.findViewById(R.id.money_key);
        key.setText(R.string.pay_district_pay_time);
        payTimeView = (TextView) layout.findViewById(R.id.money_value);
        // Width 0 with weight 10 gives the time value a share of the row's leftover width rather
        // than its text width; with single line and right gravity a long timestamp stays on one
        // right-aligned line. The reimburse time row below gets the same setup.
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 10);
        payTimeView.setLayoutParams(lps);
        payTimeView.setSingleLine(true);
        payTimeView.setGravity(Gravity.RIGHT);

        layout = (LinearLayout) rootView.findViewById(R.id.mPayDistrictFragmentRl2);
        key = (TextView) layout.findViewById(R.id.money_key);
        key.setText(R.string.pay_district_front_money);
        frontMoneyView = (TextView) layout.findViewById(R.id.money_value);

        layout = (LinearLayout) rootView.findViewById(R.id.mPayDistrictFragmentRl3);
        key = (TextView) layout.findViewById(R.id.money_key);
        key.setText(R.string.pay_district_mitigate_money);
        mitigateMoneyView = (TextView) layout.findViewById(R.id.money_value);
        // The subsidy is drawn in the primary colour, as is the refund amount further down.
        mitigateMoneyView.setTextColor(getResources().getColor(R.color.primary_color));

        layout = (LinearLayout) rootView.findViewById(R.id.mPayDistrictFragmentRl4);
        key = (TextView) layout.findViewById(R.id.money_key);
        key.setText(R.string.pay_district_reality_money);
        realityMoneyView = (TextView) layout.findViewById(R.id.money_value);

        layout = (LinearLayout) rootView.findViewById(R.id.mPayDistrictFragmentRl5);
        key = (TextView) layout.findViewById(R.id.money_key);
        key.setText(R.string.pay_district_reimburse_money_time);
        reimburseTimeView = (TextView) layout.findViewById(R.id.money_value);
        reimburseTimeView.setSingleLine(true);
        lps = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 10);
        reimburseTimeView.setLayoutParams(lps);
        reimburseTimeView.setGravity(Gravity.RIGHT);

        layout = (LinearLayout) rootView.findViewById(R.id.mPayDistrictFragmentRl6);
        key = (TextView) layout.findViewById(R.id.money_key);
        key.setText(R.string.pay_district_expense_money);
        expenseMoneyView = (TextView) layout.findViewById(R.id.money_value);

        layout = (LinearLayout) rootView.findViewById(R.id.mPayDistrictFragmentRl7);
        key = (TextView) layout.findViewById(R.id.money_key);
        key.setText(R.string.pay_district_reimburse_money);
        reimburseMoneyView = (TextView) layout.findViewById(R.id.money_value);
        reimburseMoneyView.setTextColor(getResources().getColor(R.color.primary_color));

        // Shown in place of the refund rows when there is no refund.
        emptyView = ((TextView) rootView.findViewById(R.id.mPayDistrictFragmentTv));
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
    }

    /**
     * Amounts go through the pay_dialog_sign format string with the raw server string as its
     * argument, while both times are shown exactly as received.
     */
    final void showPayDetails() {
        payTimeView.setText(details.data.payTime);
        frontMoneyView.setText(getString(R.string.pay_dialog_sign, details.data.payable));
        mitigateMoneyView.setText(getString(R.string.pay_dialog_sign, details.data.subsidy));
        realityMoneyView.setText(getString(R.string.pay_dialog_sign, details.data.netPay));
        // The refund section is shown only when a non-zero refund exists
        if (TextUtils.isEmpty(details.data.refund) || NumberUtils.parseDoubleSafe(details.data.refund) == 0.00) {
            emptyView.setVisibility(View.VISIBLE);
            refundContainer.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refundContainer.setVisibility(View.VISIBLE);
            reimburseTimeView.setText(details.data.refundTime);
            expenseMoneyView.setText(getString(R.string.pay_dialog_sign, details.data.consumption));
            reimburseMoneyView.setText(getString(R.string.pay_dialog_sign, details.data.refund));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        // newInstance sets no arguments, so the caller must attach a Bundle with an int under "id"
        // before the dialog is created; a Bundle without that key gives 0.
        payId = getArguments().getInt("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pay_district, container);
        initViews(root);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        TCAgent.onPageEnd(context, pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        TCAgent.onPageStart(context, pageName);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a network only a toast is shown and nothing is requested; because this runs in
        // onStart, the request is tried again the next time the dialog starts.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT)
                    .show();
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.add("ac",
                    "payment");
            requestParams.add("operate", "info");
            requestParams.add("id", String.valueOf(payId));
            NetworkUtils.post(
                    requestParams, new PayDetailsHandler(this));
        }
    }
}
