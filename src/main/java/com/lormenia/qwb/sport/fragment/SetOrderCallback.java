/*
 * Handles the cancel reply on a plain AsyncHttpResponseHandler. The body is parsed as JSON, and
 * its code and msg are shown for every code. Code 100 then calls onTaskResult with 15. A parse
 * error is only logged.
 */
package com.lormenia.qwb.sport.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of myorder/setOrder (cancelling an underway order): the message is shown, and on success
 * the list gets result 15, which reloads the underway tab.
 */
class SetOrderCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

    private final TaskOrderStateListFragment fragment;
    private final String tag;

    SetOrderCallback(TaskOrderStateListFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        try {
            // The bytes are decoded with the platform default charset.
            JSONObject json = new JSONObject(new String(bytes));
            fragment.showResult(json.getInt("resultCode"), json.optString("msg"));
            if (json.getInt("resultCode") == 100) {
                fragment.onTaskResult(15, null);
            }
        } catch (Exception e) {
            Logger.log(tag, e.toString());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        // On failure a connection message is shown with code 0, but only while the fragment is
        // attached, because getString needs its context.
        if (fragment.isAdded()) {
            fragment.showResult(0, fragment.getString(R.string.connect_fail));
        }
    }
}
