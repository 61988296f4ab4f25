/*
 * Loads the wallet record and acts on it according to the type the handler was built with. onStart
 * shows imageGrid and onFinish dismisses it before calling onRequestFinished, so the grid is
 * visible only while the request runs. A body that carries resultCode is parsed into a Wallet,
 * stored in tagLayout and passed to showResult. On code 100, type 3 passes the parsed auth_status
 * on, type 4 decides whether withdrawal may open, and type 5 shows the freeze reason. JSON errors
 * report 444 and network failures report 555.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Wallet;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BalanceInfoHandler extends AsyncHttpResponseHandler {

    private final BalanceFragment fragment;

    /**
     * 类型
     */
    private final int type;

    BalanceInfoHandler(BalanceFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.imageGrid.dismiss();
        fragment.onRequestFinished();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                       byte[] responseBody) {
        String json = new String(responseBody);
        Logger.logError(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A body without resultCode does nothing: no showResult call and no action.
            if (jsonObject.has("resultCode")) {
                fragment.tagLayout = new Gson().fromJson(
                        json, Wallet.class);
                fragment.showResult(
                        fragment.tagLayout.resultCode,
                        fragment.tagLayout.msg);
                if (fragment.tagLayout.resultCode == 100) {
                    // Types other than 3, 4 and 5 stop after showResult.
                    switch (type) {
                        case 3:
                            // parseInt throws NumberFormatException for a null or non-numeric
                            // auth_status. That exception is not a JSONException, so the catch
                            // below does not handle it.
                            BalanceFragment.handleAuthStatus(fragment,
                                    "real_name_has_authentication",
                                    Integer.parseInt(fragment
                                            .tagLayout.auth_status));
                            break;
                        case 4:
                            // Withdrawal needs auth_status "3". Calling equals on the literal
                            // sends a null status to the not-committed toast instead of throwing.
                            if ("3".equals(fragment.tagLayout.auth_status)) {
                                // A balance whose parsed value equals zero shows the no-money
                                // toast and does not open withdrawal.
                                if (NumberUtils.parseFloatSafe(fragment.tagLayout.balance) == 0.f) {
                                    ToastUtils.show(fragment.activity,
                                            R.string.withdraw_cash_no_money,
                                            2000);
                                } else {
                                    fragment.showWithdrawCash();
                                }
                            } else {
                                ToastUtils.show(fragment.activity,
                                        R.string.real_name_not_commit, 2000);
                            }
                            break;
                        case 5:
                            fragment.showFreezeReason();
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logError(e.toString());
            // The isAdded guard is the same as in onFailure, because getString needs an attached
            // fragment.
            if (fragment.isAdded()) {
                fragment.showResult(444,
                        fragment.getString(R.string.parse_json_exception));
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                       byte[] responseBody, Throwable error) {
        if (fragment.isAdded()) {
            fragment.showResult(555,
                    fragment.getString(R.string.net_error));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is paired with the dismiss in onFinish.
        fragment.imageGrid.show();
    }
}
