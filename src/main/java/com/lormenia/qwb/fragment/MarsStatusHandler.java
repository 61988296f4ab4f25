/*
 * Fetches the user's mars status for MyMarsFragment. progressDialog is shown in onStart and
 * dismissed in onFinish, before onRequestFinished runs. When resultCode is 100, the isMars value
 * from the response is stored in fragment.status. The refresh flag then picks the next step: false
 * updates the dividers for that status, and true opens the state fragment.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MarsStatusHandler extends AsyncHttpResponseHandler {

    private final MyMarsFragment fragment;
    private final boolean refresh;

    MarsStatusHandler(MyMarsFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.progressDialog.dismiss();
        fragment.onRequestFinished();
    }

    @Override
    public void onSuccess(int statusCode,
                  Header[] headers, byte[] responseBody) {
        String result = new String(responseBody);
        Logger.logError(result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A body without resultCode is ignored, and the message is shown for every code before
            // the 100 check.
            if (jsonObject.has("resultCode")) {
                fragment.showResult(jsonObject.getInt("resultCode"), jsonObject.getString("msg"));
                if (jsonObject.getInt("resultCode") == 100) {
                    fragment.status = jsonObject.getInt("isMars");
                    // Only status 3 changes the stored user: isMars becomes "1" and the user is
                    // saved on the app instance. Every other status leaves the saved user as it
                    // was.
                    if (fragment.status == 3) {
                        fragment.userInfo.isMars = "1";
                        QwbApp.getInstance().setUserInfo(fragment.userInfo);
                    }
                    if (!refresh) {
                        fragment.setDividersVisible(fragment.status);
                    } else {
                        fragment.openStateFragment();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logError(e.toString());
            // isAdded guards getString, which needs the fragment to be attached.
            if (fragment.isAdded()) {
                fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
            }
        }
    }

    @Override
    public void onFailure(int statusCode,
                  Header[] headers,
                  byte[] responseBody, Throwable error) {
        if (fragment.isAdded()) {
            fragment.showResult(555, fragment.getString(R.string.net_error));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.progressDialog.show();
    }
}
