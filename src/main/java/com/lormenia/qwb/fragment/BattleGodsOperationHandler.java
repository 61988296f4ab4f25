/*
 * Handles the response to an operation on the selected battle gods. The fragment's loader is shown
 * from onStart until onFinish, which also calls onRequestFinished after dismissing it. When the
 * body has a resultCode, that code and its msg are shown. Only code 100 clears the fragment's
 * selection through clearSelection.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BattleGodsOperationHandler extends AsyncHttpResponseHandler {

    private final MyAttentionBattleGodsFragment fragment;

    BattleGodsOperationHandler(MyAttentionBattleGodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.loader.dismiss();
        fragment.onRequestFinished();
    }

    @Override
    public void onSuccess(int statusCode,
                  Header[] headers, byte[] responseBody) {
        String result = new String(responseBody);
        Logger.logError(result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A body without a resultCode key is ignored, and an unparsable one shows code 444
            // instead.
            if (jsonObject.has("resultCode")) {
                Gson gson = new Gson();
                Bean bean = gson.fromJson(result, Bean.class);
                fragment.showResult(bean.resultCode, bean.msg);
                // On any other code the selection stays as it was.
                if (bean.resultCode == 100) {
                    fragment.clearSelection();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logError(e.toString());
            fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
        }
    }

    @Override
    public void onFailure(int statusCode,
                  Header[] headers,
                  byte[] responseBody, Throwable error) {
        // isAdded guards getString, which needs an attached fragment, so a failure after detaching
        // is not reported.
        if (fragment.isAdded()) {
            fragment.showResult(555, fragment.getString(R.string.net_error));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.loader.show();
    }
}
