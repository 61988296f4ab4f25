/*
 * Base for request handlers owned by a fragment. onSuccess decodes the body, parses it as JSON and
 * passes both to the subclass's onReply, then calls afterReply; onFailure reports a connection
 * failure through showResult. Both do nothing once the fragment is no longer added.
 */
package com.lormenia.qwb.sport.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseFragment;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of a request a fragment made: while the fragment is added, the reply goes to onReply (a
 * fault in it is logged); a failed request shows the connection error.
 */
abstract class FragmentReplyCallback<F extends BaseFragment> extends com.loopj.android.http.AsyncHttpResponseHandler {

    /**
     * Subclasses read and update this fragment directly.
     */
    final F fragment;
    final String tag;

    FragmentReplyCallback(F fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    /** Handles the reply body, json being the body parsed. */
    abstract void onReply(JSONObject json, String body) throws Exception;

    /** Runs after onReply, also when it failed. */
    void afterReply() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        // A detached fragment gets neither onReply nor afterReply.
        if (!fragment.isAdded()) {
            return;
        }
        try {
            // The body is decoded with the platform default charset. Malformed JSON throws here
            // and is logged in the same way as a fault in onReply.
            String body = new String(bytes);
            onReply(new JSONObject(body), body);
        } catch (Exception e) {
            Logger.log(tag, e.toString());
        }
        // Runs whether or not parsing or onReply threw, so subclasses can end a refresh here.
        afterReply();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        if (fragment.isAdded()) {
            fragment.showResult(0, fragment.getString(R.string.connect_fail));
        }
    }
}
