/*
 * Connects the task-detail request to its fragment. The result is saved, a code 100 reply with
 * data loads the page and keeps the share fields, and refreshing stops after every reply and after
 * a failure.
 */
package com.lormenia.qwb.sport.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.widget.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of hall/detail: the task page is shown in the WebView and its share link and title kept.
 */
class DetailCallback extends FragmentReplyCallback<TaskDetailFragment> {

    DetailCallback(TaskDetailFragment fragment, String tag) {
        super(fragment, tag);
    }

    @Override
    void onReply(JSONObject json, String body) throws Exception {
        // The result is saved before the branch, so it is kept for both the success path and the
        // error path.
        fragment.saveResult(json.getInt("resultCode"), json.optString("msg"));
        JSONObject data = json.optJSONObject("data");
        // A code 100 reply without a data object is shown as an error, like any other code.
        if (json.getInt("resultCode") == 100 && data != null) {
            fragment.shareUrl = data.optString("share_url");
            fragment.shareTitle = data.optString("title");
            fragment.webViewUtil.loadUrl(data.optString("url"));
        } else {
            fragment.showResult(json.getInt("resultCode"), json.optString("msg"));
        }
    }

    @Override
    void afterReply() {
        fragment.stopRefreshing();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        // Replaces the base failure handling: a toast is shown instead of showResult, and
        // refreshing also stops.
        if (fragment.isAdded()) {
            ToastUtils.show(fragment.getActivity(), R.string.connect_fail, 2000);
            fragment.stopRefreshing();
        }
    }
}
