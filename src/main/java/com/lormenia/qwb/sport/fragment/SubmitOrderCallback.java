/*
 * Shows the submit reply's code and message. On code 100 it sends type 16 through the
 * OrderCountManager instance and then finishes the hosting activity.
 */
package com.lormenia.qwb.sport.fragment;

import com.lormenia.qwb.utils.OrderCountManager;
import org.json.JSONObject;

/**
 * Reply of task_order/submit: the message is shown, and on success the sign-up is done, so code 16
 * is sent (OrderCountManager) and the screen closes.
 */
class SubmitOrderCallback extends FragmentReplyCallback<SubmitRegistrationInformationFragment> {

    SubmitOrderCallback(SubmitRegistrationInformationFragment fragment, String tag) {
        super(fragment, tag);
    }

    @Override
    void onReply(JSONObject json, String body) throws Exception {
        fragment.showResult(json.getInt("resultCode"), json.optString("msg"));
        if (json.getInt("resultCode") == 100) {
            // Sent before finish is called, while the activity is still running.
            OrderCountManager.getInstance().sendType(16);
            fragment.getActivity().finish();
        }
    }
}
