/*
 * Callback for the adopt submission from the netbar detail fragment. onStart shows the loading
 * dialog, and onFinish dismisses it and calls finishLoading. On success the result is shown. Code
 * 100 starts the adopt activity, and any other code disables the adopt button. A malformed body
 * shows 444 and a network failure shows 555.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the submit response.
 */
class DetailSubmitHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final NetbarUnknownDetailFragment fragment;


    DetailSubmitHandler(NetbarUnknownDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.loadingDialog.dismiss();
        fragment.finishLoading();
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String clazz = new String(bytes);
        Logger.logError(clazz);
        try {
            JSONObject json = new JSONObject(clazz);
            fragment.showResult(json.getInt("resultCode"), json.getString("msg"));
            if (json.has("resultCode") && json.getInt("resultCode") == 100) {
                fragment.startAdoptActivity();
            } else {
                // A non-100 code disables adoptButton. A JSONException skips this branch and
                // leaves the button as it was.
                fragment.adoptButton.setEnabled(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (fragment.isAdded()) {
                fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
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
