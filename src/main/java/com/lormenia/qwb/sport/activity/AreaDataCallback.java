/*
 * Hands the body of the area reply to TaskFiltrateActivity.parseAreaData. A failed request is only
 * logged under the given tag, so the activity gets no call and nothing on screen changes.
 */
package com.lormenia.qwb.sport.activity;

import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;

/**
 * Reply of hall/area: the provinces and their cities for the picker.
 */
class AreaDataCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

    private final TaskFiltrateActivity activity;
    private final String tag;

    AreaDataCallback(TaskFiltrateActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        // The body is decoded with the platform's default charset before it is parsed.
        activity.parseAreaData(new String(body));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        Logger.log(tag, "area request failed: " + error);
    }
}
