/*
 * Handles the HTTP response that loads the wallet fragment's wallet. The loading dialog is shown
 * in onStart and dismissed in onFinish, and onLoadFinished follows. A body with a resultCode is
 * read with Gson into wallet, its code and message go to showResult, and code 100 shows the
 * wallet. Parse errors and network failures both report 555, each only while the fragment is
 * added.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Wallet;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class WalletResponseHandler extends AsyncHttpResponseHandler {

    final WalletFragment fragment;

    WalletResponseHandler(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.loadingDialog.dismiss();
        fragment.onLoadFinished();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  byte[] data) {
        String json = new String(data);
        Logger.logError(json);
        JSONObject object;
        try {
            object = new JSONObject(json);
            if (object.has("resultCode")) {
                // wallet is replaced before the code check, so a non-100 response still overwrites
                // the previous wallet object.
                fragment.wallet = new Gson().fromJson(json, Wallet.class);
                fragment.showResult(fragment.wallet.resultCode, fragment.wallet.msg);
                if (fragment.wallet.resultCode == 100) {
                    fragment.showWallet();
                }
            }
        } catch (JSONException e) {
            Logger.logError(e.toString());
            if (fragment.isAdded()) {
                fragment.showResult(555, fragment.getString(R.string.parse_json_exception));
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  byte[] errorData, Throwable e) {
        if (fragment.isAdded()) {
            fragment.showResult(555, fragment.getString(R.string.net_error));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.loadingDialog.show();
    }
}
