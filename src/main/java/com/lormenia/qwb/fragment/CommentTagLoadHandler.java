/*
 * Loads the comment tags for the order estimate page. The body is parsed as a JSONObject only to
 * check for resultCode, then parsed again with Gson into CommentTag. On code 100 with a non-empty
 * data list, the tags are added as views and the raw body is cached under "mars_tag". A null or
 * empty list hides the parent of tagLayout. onStart shows the loading dialog, and onFinish
 * dismisses it and calls finishLoading.
 */
package com.lormenia.qwb.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.CommentTag;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request callback that retrieves the tags.
 */
class CommentTagLoadHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final OrderEstimateFragment fragment;

    CommentTagLoadHandler(OrderEstimateFragment fragment) {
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
            // A body without resultCode is ignored, and showResult is not called.
            if (json.has("resultCode")) {
                CommentTag tag = new Gson().fromJson(clazz, CommentTag.class);
                fragment.showResult(tag.resultCode, tag.msg);
                if (tag.resultCode == 100) {
                    // A null or empty list adds no views and caches nothing, and the whole
                    // container of tagLayout is hidden.
                    if (tag.data != null && tag.data.size() != 0) {
                        fragment.addTagViews(tag.data);
                        // The raw JSON text is cached rather than the parsed CommentTag, so
                        // whatever reads "mars_tag" gets a string to parse.
                        fragment.cache.put("mars_tag", clazz);
                    } else {
                        ((ViewGroup) fragment.tagLayout.getParent()).setVisibility(View.GONE);
                    }
                }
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
