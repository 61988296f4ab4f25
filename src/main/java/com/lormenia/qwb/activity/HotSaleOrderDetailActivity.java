/*
 * Shows one hot-sale order, loaded by its order number, and handles the WeChat payment results
 * sent back to this screen. onCreate builds the views and detail rows, reads the orderID extra and
 * calls loadDetailIfReady, which leads to loadOrderDetail posting an order_details request to
 * OrderDetailResponseHandler. refreshStatusViews and bindDetailValues turn the hotSale field into
 * the status row, the code and price rows, the detail rows and the submit button. A payment
 * response reaches onResp, which either polls the payment result through queryPayResult or reloads
 * the order. The submit button opens a refund dialog or the estimate screen, depending on the
 * order's use status. orderId, hotSale, valueViews and progressDialog are shared by all of these
 * paths, and initViews must run before any values are bound.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.constant.EstimateFlag;
import com.lormenia.qwb.fragment.BaseMyDialog;
import com.lormenia.qwb.model.HotSale;
import com.lormenia.qwb.model.HotSaleDetail;
import com.lormenia.qwb.service.RequestTask;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.MyItemIconLeftText;
import com.lormenia.qwb.widget.MyItemPayingItemView;
import com.lormenia.qwb.widget.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * 爆款系列的详情Activity
 *
 */
public class HotSaleOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IWXAPIEventHandler {
    /**
     * Used as the page name for PageTracker, as the log tag in onResp and as the tag given to both
     * response handlers.
     */
    public static final String PAGE_NAME = HotSaleDetailActivity.class.getSimpleName();

    private SwipeRefreshLayout refreshLayout;
    private MyItemIconLeftText statusItem;
    private LinearLayout detailContainer;
    private MyItemPayingItemView payingItemFirst;
    private MyItemPayingItemView payingItemSecond;
    private Button submitButton;

    /**
     * Order currently shown; while it is null, refreshStatusViews only clears the loading
     * indicators and the submit click does nothing.
     */
    HotSale hotSale;
    /**
     * Order number sent as hot_order in every request. It comes from the orderID extra, and onResp
     * replaces it with the payment response's extData.
     */
    private String orderId;
    LinearLayout pageLayout;
    LoadingDialog progressDialog;
    private TextView noItemsView;
    private View wxOrderView;
    private IWXAPI wxApi;
    /**
     * Request code for the estimate screen; onActivityResult matches it to lock the submit button.
     */
    public final int estimateRequestCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_sale_order_detail);
        setTitleText(R.string.pay_district_title);
        initBaseView();
        initViews();
        progressDialog = new LoadingDialog(context);

        Intent intent = getIntent();
        // Without the orderID extra no request is made and orderId stays null, so a later refresh
        // or refund attempt shows lose_data.
        if(intent.hasExtra("orderID")) {
            orderId = intent.getStringExtra("orderID");
            progressDialog.show();
            loadDetailIfReady();
        }

        //初始化微信支付相关
        wxApi = WXAPIFactory.createWXAPI(HotSaleOrderDetailActivity.this, "YOUR_WX_APP_ID");
        // Hands the launching intent to the SDK so that a payment result carried by it is
        // dispatched to onResp; onNewIntent does the same for later intents.
        wxApi.handleIntent(intent, this);
    }

    /**
     * Posts order_details without checking the network or orderId; loadDetailIfReady is the path
     * that performs those checks.
     */
    final void loadOrderDetail() {
        RequestParams params = new RequestParams();
        params.add("ac", "ac_hot");
        params.add("hot_order", orderId);
        params.add("operate", "order_details");

        NetworkUtils.post(context, params, new OrderDetailResponseHandler(this, HotSaleOrderDetailActivity.PAGE_NAME));
    }

    /**
     * Value TextViews of the detail rows, in key-array order; bindDetailValues writes details[i]
     * into entry i.
     */
    private ArrayList<TextView> valueViews = new ArrayList<>();

    /**
     * Always clears both loading indicators first. When an order is present, pay_status selects
     * the status text, the icon, the code row and the button; an unlisted pay_status leaves those
     * views unchanged but still fills in the price and the details.
     */
    final void refreshStatusViews() {
        hideLoading();
        if(hotSale != null) {
            switch (NumberUtils.toInt(hotSale.pay_status)) {
                case 7://等待付款
                    statusItem.setImageVisible(View.GONE);
                    statusItem.setText(R.string.pay_waiting);
                    payingItemFirst.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    break;
                case 1:
                case 4:
                    statusItem.setImageVisible(View.VISIBLE);
                    statusItem.setImageResource(R.drawable.ic_select);
                    statusItem.setText(R.string.pay_success);
                    payingItemFirst.setVisibility(View.VISIBLE);
                    payingItemFirst.setTextRight(hotSale.code);
                    submitButton.setVisibility(View.VISIBLE);
                    submitButton.setEnabled(true);
                    // For a paid order the button follows the use status: 1 offers a refund, 2
                    // shows the order as used and offers an estimate unless is_comment is 1, and
                    // any other value hides the button. onClick branches on the same status
                    // values.
                    switch (NumberUtils.toInt(hotSale.status)) {
                        case 1:
                            statusItem.setText(R.string.pay_success);
                            submitButton.setText(R.string.application_for_drawback);
                            break;
                        case 2:
                            statusItem.setText(R.string.used);
                            if (NumberUtils.toInt(hotSale.is_comment) == 1) {
                                submitButton.setEnabled(false);
                                submitButton.setText(R.string.battle_god_order_has_estimate);
                            } else {
                                submitButton.setText(R.string.battle_god_order_estimate);
                            }
                            break;
                        default:
                            submitButton.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case 2://支付失败
                case 6:
                case 8:
                case 9:
                    statusItem.setImageVisible(View.VISIBLE);
                    statusItem.setText(R.string.pay_fail);
                    statusItem.setImageResource(R.drawable.ic_wx_pay_failure);
                    payingItemFirst.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    break;
                case 3://退款成功
                    statusItem.setImageVisible(View.VISIBLE);
                    statusItem.setText(R.string.refunded);
                    statusItem.setImageResource(R.drawable.ic_recharge_select);
                    payingItemFirst.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    break;
                case 5://退款中
                    statusItem.setImageVisible(View.VISIBLE);
                    statusItem.setText(R.string.battle_god_order_refunding);
                    statusItem.setImageResource(R.drawable.ic_recharge_select);
                    payingItemFirst.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // The price row is filled for every pay_status, including values that match no case.
            payingItemSecond.setTextRight(getString(R.string.pay_dialog_sign, hotSale.price));
            bindDetailValues();
        }
    }

    /**
     * Builds one key/value row for each entry of the key array. Clearing first lets it run again
     * without duplicate rows or stale value views.
     */
    private void initDetailRows() {
        String[] mKeys = getResources().getStringArray(R.array.hot_sale_order_detail_item_keys);
        detailContainer.removeAllViews();
        valueViews.clear();

        int color = getResources().getColor(R.color.t666666);

        for (int i=0; i < mKeys.length; i++) {
            View itemView = View.inflate(context, R.layout.item_recharge, null);

            TextView keyView = (TextView) itemView.findViewById(R.id.money_key);
            keyView.setText(mKeys[i]);
            keyView.setTextColor(color);

            TextView valueView = (TextView) itemView.findViewById(R.id.money_value);
            valueView.setTextColor(color);

            // Index 2 must stay aligned with the wx_order position in the details array of
            // bindDetailValues.
            if (i == 2) {
                wxOrderView = itemView;
            }

            valueViews.add(valueView);
            detailContainer.addView(itemView);
        }
    }

    /**
     * Example: with pay_sta "2" the fourth row reads the Alipay label; any other value gives the
     * WeChat label.
     */
    private void bindDetailValues() {
        String wxMethod = getString(R.string.pay_method_wx);
        String aliMethod = getString(R.string.pay_method_alip);

        String payMethod;
        if (2 == NumberUtils.toInt(hotSale.pay_sta)) {
            payMethod = aliMethod;
        } else {
            payMethod = wxMethod;
        }

        // Start and expiry times are combined into one row using the date_to_date format.
        String dateRange = getString(R.string.date_to_date, hotSale.stat_time, hotSale.expire_time);
        String[] details = {
                hotSale.order_time,
                hotSale.hot_order,
                hotSale.wx_order,
                payMethod,
                hotSale.leixing,
                hotSale.cybercafe_name,
                hotSale.hot_name,
                dateRange,
                hotSale.hint
        };

        // Values pass through Html.fromHtml, so markup in the server fields is rendered as styled
        // text.
        for (int i = 0; i < valueViews.size(); i++) {
            valueViews.get(i).setText(Html.fromHtml(details[i]));
        }

        // The WeChat order row is hidden only when the value is empty and the row was built.
        if (TextUtils.isEmpty(hotSale.wx_order) && wxOrderView != null) {
            wxOrderView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.sv);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.primary_color, android.R.color.holo_green_light, android.R.color.holo_orange_light);

        statusItem = (MyItemIconLeftText)findViewById(R.id.icon_left_text0);

        detailContainer = (LinearLayout)findViewById(R.id.ll_data);
        payingItemFirst = (MyItemPayingItemView)findViewById(R.id.paying_item0);
        payingItemSecond = (MyItemPayingItemView)findViewById(R.id.paying_item1);

        submitButton = (Button)findViewById(R.id.mSubmit);
        pageLayout = (LinearLayout)findViewById(R.id.ll_page);
        // Tapping noItems retries the load (see onClick).
        noItemsView = (TextView)pageLayout.findViewById(R.id.noItems);
        noItemsView.setOnClickListener(this);

        // The button starts hidden until refreshStatusViews decides whether it applies.
        submitButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(this);

        // Rows are built here, during onCreate, so valueViews is filled before any load can bind
        // values.
        initDetailRows();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        // Asks NetworkUtils to cancel the requests tied to this context before teardown.
        NetworkUtils.cancelRequests(context, true);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, PAGE_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, PAGE_NAME);
    }

    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp) {
        Log.d(PAGE_NAME, "onPayFinish, errCode = " + resp.errCode);
        // orderId is cleared and then taken from extData, so a response that is not a PayResp
        // leaves it null.
        orderId = null;
        if (resp instanceof PayResp) {
            orderId = ((PayResp)resp).extData;
        }

        // 微信支付回调
        if (resp.getType() == 5) {
            if (orderId == null) {
                finish();
            }
            // Stores the hotSal_payed flag as true for every result code of a payment response.
            prefs.putBoolean("hotSal_payed", true);
            // Success, and any code that is not listed, polls the server for the real payment
            // status. The listed failure and cancel codes just reload the order so that the page
            // shows its current state.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    queryPayResult();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_COMM:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    progressDialog.show();
                    loadOrderDetail();
                    break;
                default:
                    queryPayResult();
                    break;
            }
        }
    }

    /**
     * Polls with operate wx_pay_lunxun under a loading dialog that cannot be cancelled. pay_status
     * 1, 3 or 4 triggers a full detail reload; any other status hides the loading and shows
     * pay_cannot_get_status for 3500 ms. A request failure also falls back to a detail reload.
     */
    private void queryPayResult() {
        RequestParams params = new RequestParams();
        params.add("ac", "ac_hot");
        params.add("hot_order", orderId);
        params.add("operate", "wx_pay_lunxun");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new RequestTask<HotSaleDetail>(this, params, HotSaleDetail.class, new RequestTask.Callback<HotSaleDetail>() {
            @Override
            public void onSuccess(HotSaleDetail hotSaleDetail) {
                int status = NumberUtils.toInt(hotSaleDetail.pay_status);
                switch (status) {
                    case 3:
                        progressDialog.show();
                        loadOrderDetail();
                        break;
                    case 1:
                        progressDialog.show();
                        loadOrderDetail();
                        break;
                    case 4:
                        progressDialog.show();
                        loadOrderDetail();
                        break;
                    default:
                        hideLoading();
                        ToastUtils.show(HotSaleOrderDetailActivity.this, R.string.pay_cannot_get_status, 3500);
                        break;
                }
            }

            @Override
            public void onFailure(RequestParams params, String message) {
                progressDialog.show();
                loadOrderDetail();
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noItems:
                // Hides the empty/error panel and reloads directly, without the checks or the
                // loading dialog used by loadDetailIfReady.
                pageLayout.setVisibility(View.GONE);
                loadOrderDetail();
                break;
            case R.id.mSubmit:
                if (hotSale != null) {
                    switch (NumberUtils.toInt(hotSale.status)) {
                        case 1:
                            showRefundDialog();
                            break;
                        case 2:
                            goToEstimate();
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the confirm button calls requestRefund; cancel just dismisses the dialog.
     */
    private void showRefundDialog() {
        final BaseMyDialog myDialog = new BaseMyDialog();
        myDialog.setOnButtonClickListener(new BaseMyDialog.OnButtonClickListener() {
            @Override
            public void onClickBtnConfirm() {
                myDialog.dismiss();
                requestRefund();
            }

            @Override
            public void onClickBtnCancel() {
                myDialog.dismiss();
            }
        });

        Bundle myDialogBundle = new Bundle();
        myDialogBundle.putInt("mContentRes", R.string.confirm_refund);
        myDialog.setArguments(myDialogBundle);

        // Any dialog already shown under the same tag is removed in the same transaction, so
        // repeated taps leave only one dialog; addToBackStack lets Back dismiss it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment preFragment = getSupportFragmentManager().findFragmentByTag("showHotSaleRefundDialog");
        if (preFragment != null) {
            transaction.remove(preFragment);
        }
        transaction.addToBackStack(null);
        myDialog.show(transaction, "showHotSaleRefundDialog");
    }

    /**
     * Passes the net bar id, the hot-sale flag and the order number, then waits for a result on
     * estimateRequestCode.
     */
    private void goToEstimate() {
        Intent estimateIntent = new Intent(this, HotSaleEstimateActivity.class);

        estimateIntent.putExtra("netbar_id", hotSale.c_uid);
        estimateIntent.putExtra("flag", EstimateFlag.HOTESALE_ORDER);
        estimateIntent.putExtra("orderID", hotSale.hot_order);

        startActivityForResult(estimateIntent, estimateRequestCode);
    }

    /**
     * Checks the network first and orderId second, showing net_error or lose_data for 3500 ms.
     * Only when both checks pass is the refund posted, and RefundResponseHandler handles the
     * reply.
     */
    final void requestRefund() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.net_error, 3500);
        } else if (orderId == null) {
            ToastUtils.show(context, R.string.lose_data, 3500);
        } else {
            RequestParams params = new RequestParams();
            params.add("ac", "ac_hot");
            params.add("operate", "refund");
            params.add("hot_order", orderId);

            NetworkUtils.post(context, params, new RefundResponseHandler(this, PAGE_NAME));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent leaves the button unchanged. Any non-null data for the estimate
        // request marks the order as estimated, whatever the resultCode.
        if (data != null) {
            switch (requestCode) {
                case estimateRequestCode:
                    submitButton.setEnabled(false);
                    submitButton.setText(R.string.my_order_has_estimated);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Used by both onCreate and pull-to-refresh. A missing orderId or no network shows a toast and
     * clears the loading indicators; otherwise the detail is requested.
     */
    private void loadDetailIfReady() {
        if(orderId == null) {
            ToastUtils.show(context, R.string.lose_data, 3500);
            hideLoading();
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.net_error, 3500);
            hideLoading();
        } else {
            loadOrderDetail();
        }
    }

    /**
     * Each indicator is checked first, so this can be called whether or not loading is showing.
     */
    private void hideLoading() {
        if(progressDialog.isShowing()) progressDialog.dismiss();
        if(refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        loadDetailIfReady();
    }
}
