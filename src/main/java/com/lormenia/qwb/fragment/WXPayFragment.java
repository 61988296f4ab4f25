/*
 * A dialog that takes an amount for an order, asks the server for a bill breakdown, and then
 * starts a WeChat payment. onCreate reads "id" and "name" from the arguments and copies them into
 * prefs. The OK button runs submitPayment, which checks the amount, posts a "payment" request
 * handled by PayDetailsResponseHandler and switches from the input layout to the result layout.
 * The pay button runs startWxPay, which checks that WeChat is installed and recent enough before
 * posting a "pay" request to WxPayResponseHandler. sendWxPayRequest turns the returned WXPay data
 * into a PayReq, and the last paid amount is saved so it can prefill the next dialog.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.PayDetails;
import com.lormenia.qwb.model.WXPay;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ShakeUtils;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class WXPayFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final  String TAG = WXPayFragment.class.getSimpleName();
    private EditText moneyInput;
    private Button   cancelButton;
    private Button   okButton, payButton, closeButton;
    private LinearLayout       inputLayout, resultLayout;
    private TextView           titleView, payableView, subsidyView, netPayView;
    ProgressBar progressBar;
    private int                orderId;
    private String netbarName;
    String orderNumber;
    String payNote;
    private IWXAPI wxApi;
    /**
     * Both flags start false and are only ever set to true by the check methods, so once set they
     * stay set for this instance.
     */
    private boolean isWxInstalled   = false;
    private boolean isWxApiSupported= false;
    /**
     * Set from the input in submitPayment; startWxPay requires it to be non-empty, and
     * sendWxPayRequest stores it in prefs.
     */
    private String  payMoney;
    PayDetails payDetails;
    WXPay      wxPay;

    public static WXPayFragment newInstance() {
        return new WXPayFragment();
    }

    private void bindViews(View view) {
        cancelButton = (Button) view.findViewById(R.id.mPayFragmentCancle);
        titleView = (TextView) view.findViewById(R.id.mPayFragmentTitle);
        titleView.setText(R.string.pay_dialog_tite1);
        inputLayout = (LinearLayout) view.findViewById(R.id.mPayFragmentLl);
        moneyInput = (EditText) view.findViewById(R.id.mPayFragmentEd);
        // The key is written only in sendWxPayRequest, so the amount is prefilled only after an
        // earlier payment request was sent.
        String payable = prefs.getString(TAG + "payable","");
        if (!TextUtils.isEmpty(payable)) {
            moneyInput.setText(payable);
        }
        okButton = (Button) view.findViewById(R.id.mPayFragmentOK);

        resultLayout = (LinearLayout) view.findViewById(R.id.mPayFragmentLl2);
        LinearLayout llpayable = (LinearLayout) view.findViewById(R.id.mPayFragmentMoney1);
        ((TextView) llpayable.findViewById(R.id.money_key)).setText(R.string.pay_district_front_money);
        payableView = (TextView)llpayable.findViewById(R.id.money_value);

        LinearLayout llsubsidy = (LinearLayout) view.findViewById(R.id.mPayFragmentMoney2);
        ((TextView) llsubsidy.findViewById(R.id.money_key)).setText(R.string.pay_district_mitigate_money);
        subsidyView = (TextView)llsubsidy.findViewById(R.id.money_value);
        subsidyView.setTextColor(getResources().getColor(R.color.primary_color));

        LinearLayout lLnetPay = (LinearLayout) view.findViewById(R.id.mPayFragmentMoney3);
        ((TextView) lLnetPay.findViewById(R.id.money_key)).setText(R.string.pay_district_reality_money);
        netPayView = (TextView)lLnetPay.findViewById(R.id.money_value);

        payButton = (Button) view.findViewById(R.id.mOK);
        payButton.setText(getString(R.string.pay_dialog_pay));
        closeButton = (Button) view.findViewById(R.id.mCancle);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
    }


    /**
     * Copies the server's order fields into a PayReq with the fixed package value "Sign=WXPay".
     * extData carries the order id plus ",1", e.g. orderId 42 gives "42,1". The server-returned
     * appid is registered just before sendReq.
     */
    void sendWxPayRequest(WXPay wxPay ) {
        PayReq req = new PayReq();
        req.appId           = wxPay.data.appid;
        req.partnerId       = wxPay.data.mch_id;
        req.prepayId        = wxPay.data.prepay_id;
        req.packageValue    = "Sign=WXPay";
        req.nonceStr        = wxPay.data.nonce_str;
        req.timeStamp       = wxPay.data.timestamp;
        req.sign            = wxPay.data.sign;
        req.extData         = String.valueOf(orderId+",1");
        req.options = new PayReq.Options();
        req.options.callbackClassName = "com.lormenia.qwb.wxapi.WXPayEntryActivity"; // 设置自己的包名+.wxapi.WXPayEntryActivity --用于捕获微信回调

        Logger.logInfo("server-----appid:" + wxPay.data.appid);
        Logger.logInfo("server-----partnerId:" + wxPay.data.mch_id);
        Logger.logInfo("server-----prepayId:" + wxPay.data.prepay_id);
        Logger.logInfo("server-----packageValue:prepay_id=" + wxPay.data.prepay_id);
        Logger.logInfo("server-----nonceStr:" + wxPay.data.nonce_str);
        Logger.logInfo("server-----timeStamp:" + wxPay.data.timestamp);
        Logger.logInfo("server-----sign:" + wxPay.data.sign);

        // Saved before the request is sent, so the amount is kept even if the payment is not
        // completed.
        prefs.putString(TAG + "payable",payMoney);

        wxApi.registerApp(wxPay.data.appid);
        wxApi.sendReq(req);
    }

    // 账单详情
    final void showPayDetails() {
        // Each of the three amounts is formatted through pay_dialog_sign; payDetails and its data
        // must be set before this is called.
        payableView.setText(getString(R.string.pay_dialog_sign, payDetails.data.payable));
        subsidyView.setText(getString(R.string.pay_dialog_sign, payDetails.data.subsidy));
        netPayView.setText(getString(R.string.pay_dialog_sign, payDetails.data.netPay));
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void checkWxInstalled() {
        if (wxApi.isWXAppInstalled()) {
            isWxInstalled = true;
        }
    }
    private void checkWxApiVersion() {
        // isWxApiSupported is set only when the API level reported by the installed WeChat is at
        // least this threshold.
        if (wxApi.getWXAppSupportAPI() >= 570425345) {
            isWxApiSupported = true;
        }
    }
    /**
     * The checks run in this order: amount, installation, API level, then network; each earlier
     * failure shows a toast and stops.
     */
    private void startWxPay() {
        if (TextUtils.isEmpty(payMoney)) {
            Toast.makeText(context,R.string.pay_dialog_input_money,Toast.LENGTH_SHORT).show();
        } else {
            checkWxInstalled();
            if (!isWxInstalled) {
                Toast.makeText(context, R.string.pay_dialog_unerected_wx, Toast.LENGTH_SHORT).show();
            } else {
                checkWxApiVersion();
                if (!isWxApiSupported) {
                    Toast.makeText(context,R.string.pay_dialog_version_low_wx,Toast.LENGTH_SHORT).show();
                } else {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        Toast.makeText(context,getString(R.string.net_error),Toast.LENGTH_SHORT).show();
                    }
                    // The button is disabled and the progress bar shown so that repeated taps do
                    // not post the request again while it is pending.
                    payButton.setEnabled(false);
                    progressBar.setVisibility(ProgressBar.VISIBLE);

                    // 传给服务器
                    RequestParams params = new RequestParams();
                    params.put("ac", "pay");
                    params.put("order_price", payMoney);
                    params.put("product_name", netbarName);
                    params.put("order_no", String.valueOf(orderId));
                    Logger.logInfo("-----------price-----------:" + payMoney);
                    NetworkUtils.post(params, new WxPayResponseHandler(this));
                }
            }
        }
    }
    /**
     * The network is checked first. An empty amount or a parsed value of zero or less shakes the
     * input and sends nothing, e.g. "0" shakes and "12.5" is submitted.
     */
    private void submitPayment() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            payMoney = moneyInput.getText().toString();
            if (TextUtils.isEmpty(payMoney)) {
                new ShakeUtils(context).shake(moneyInput);
            } else {
                try {
                    float money = Float.valueOf(payMoney);
                    if (money <= 0.0f) {
                        new ShakeUtils(context).shake(moneyInput);
                        return;
                    }
                } catch (Exception e) {
                    Logger.logDebug(e.toString());
                }
                RequestParams params = new RequestParams();
                params.put("ac", "payment");
                params.put("operate", "trade");
                params.put("id", String.valueOf(orderId));
                params.put("payable", payMoney);
                NetworkUtils.post(params, new PayDetailsResponseHandler(this));
                KeyboardUtils.hideKeyboard(moneyInput,context);
                titleView.setText(R.string.pay_dialog_tite2);
                // Swaps the input panel for the result panel that showPayDetails fills in.
                inputLayout.setVisibility(LinearLayout.GONE);
                resultLayout.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 订单详情
            // 开始支付
            case R.id.mOK:
                startWxPay();
                break;

            // 取消---关闭界面
            case R.id.mCancle:
            // Both cancel buttons hide the keyboard before dismissing, so it does not stay open
            // over the host.
            case R.id.mPayFragmentCancle:
                KeyboardUtils.hideKeyboard(moneyInput,context);
                WXPayFragment.this.dismiss();
                break;

            // 提交内容
            case R.id.mPayFragmentOK:
                submitPayment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with no app id; the id is registered later in sendWxPayRequest, once the server
        // has returned it.
        wxApi = WXAPIFactory.createWXAPI(context, null);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);

        // newInstance sets no arguments, so callers must call setArguments with "id" and "name"
        // before the dialog is shown, or getArguments() returns null here.
        orderId = getArguments().getInt("id");
        netbarName = getArguments().getString("name");

        prefs.putInt(TAG + "orderID",orderId);
        prefs.putString(TAG + "netbar_name", netbarName);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, container);
        bindViews(view);
        bindListeners();
        KeyboardUtils.showKeyboard(moneyInput,context);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause closes the dialog whenever the host pauses, including when the
        // payment hands off to the WeChat app.
        dismiss();
        MobclickAgent.onPageEnd(TAG);
        TCAgent.onPageEnd(context, TAG);
        // Casts context to Activity, so the dialog must be attached to an Activity context.
        KeyboardUtils.hideKeyboard(((Activity)context).getCurrentFocus(),context);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        TCAgent.onPageStart(context, TAG);
    }
}
