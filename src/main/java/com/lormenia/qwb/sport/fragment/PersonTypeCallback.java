/*
 * Handles the persontype reply for the sign-up form. A non-100 code or a missing data object is
 * shown as a message. Otherwise every data field is copied as text into a fresh paramMap, and the
 * name and phone rows are filled from that map. A failed request is only logged.
 */
package com.lormenia.qwb.sport.fragment;

import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reply of task_order/persontype: the activity principal (username, tel) the form shows; all
 * fields of the reply are kept in paramMap.
 */
class PersonTypeCallback extends FragmentReplyCallback<SubmitRegistrationInformationFragment> {

    PersonTypeCallback(SubmitRegistrationInformationFragment fragment, String tag) {
        super(fragment, tag);
    }

    @Override
    void onReply(JSONObject json, String body) throws Exception {
        JSONObject data = json.optJSONObject("data");
        // Both checks share one branch, so a code 100 reply that has no data object also ends up
        // showing its code and msg.
        if (json.getInt("resultCode") != 100 || data == null) {
            fragment.showResult(json.getInt("resultCode"), json.optString("msg"));
            return;
        }
        // A new map replaces any earlier one, so no field from a previous reply remains. optString
        // turns numeric values into text.
        fragment.paramMap = new HashMap<String, String>();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            fragment.paramMap.put(key, data.optString(key));
        }
        fragment.principalNameView.setText(fragment.paramMap.get("username"));
        fragment.principalPhoneView.setText(fragment.paramMap.get("tel"));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        Logger.log(tag, "persontype request failed: " + error);
    }
}
