package com.lormenia.qwb.sport.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of task_order/submit: the message is shown, and on success the sign-up is done, so the
 * screen closes.
 */
class SubmitOrderCallback extends com.a.a.a.i {

    private final SubmitRegistrationInformationFragment fragment;
    private final String tag;

    SubmitOrderCallback(SubmitRegistrationInformationFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] bytes) {
        if (!fragment.isAdded()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(bytes));
            fragment.showResult(json.getInt("resultCode"), json.optString("msg"));
            if (json.getInt("resultCode") == 100) {
                fragment.getActivity().finish();
            }
        } catch (Exception e) {
            Logger.log(tag, e.toString());
        }
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        if (fragment.isAdded()) {
            fragment.showResult(0, fragment.getString(R.string.connect_fail));
        }
    }
}
