/*
 * Records the receive reply on the task detail. The code and msg go into a Bean that the take-task
 * button reads later, and the two bottom buttons get their texts. A missing data object or key
 * falls back to a blank left text and to msg on the right. Refreshing stops after any reply, and
 * after a failure only while the fragment is still added.
 */
package com.lormenia.qwb.sport.fragment;

import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of hall/receive: whether the user may take the task (kept in responseBean for the button),
 * the sessions left (left button) and the action text (right button).
 */
class ReceiveCallback extends FragmentReplyCallback<TaskDetailFragment> {

    ReceiveCallback(TaskDetailFragment fragment, String tag) {
        super(fragment, tag);
    }

    @Override
    void onReply(JSONObject json, String body) throws Exception {
        Bean bean = new Bean();
        bean.resultCode = json.getInt("resultCode");
        bean.msg = json.optString("msg");
        // Stored for every code, not only 100, because the button reacts differently to 100, 2, 3
        // and any other code.
        fragment.responseBean = bean;
        JSONObject data = json.optJSONObject("data");
        fragment.extraText = data == null ? " " : data.optString("left_text", " ");
        fragment.pendingText = data == null ? bean.msg : data.optString("button_text", bean.msg);
        fragment.leftButton.setText(fragment.extraText);
        fragment.rightButton.setText(fragment.pendingText);
    }

    @Override
    void afterReply() {
        fragment.stopRefreshing();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        Logger.log(tag, "receive request failed: " + error);
        // The isAdded check keeps the failure path from touching a fragment that is no longer
        // attached.
        if (fragment.isAdded()) {
            fragment.stopRefreshing();
        }
    }
}
