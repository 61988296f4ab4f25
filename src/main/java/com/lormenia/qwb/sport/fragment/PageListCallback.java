/*
 * Base for paged list handlers. onSuccess decodes the body and saves resultCode and msg on the
 * fragment; on code 100 it asks the subclass's keepRows for the rows to show. Every other path
 * ends with showList or showListWithMessage given null.
 */
package com.lormenia.qwb.sport.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseFragmentByListView;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.List;

/**
 * Reply of a page of a list: on resultCode 100 the rows parsed from it are kept and listed; a
 * failure lists nothing and shows why.
 */
abstract class PageListCallback<F extends BaseFragmentByListView> extends com.loopj.android.http.AsyncHttpResponseHandler {

    final F fragment;
    private final String tag;

    PageListCallback(F fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    /** Parses the rows of the reply body, keeps them in the fragment and returns them. */
    abstract List<?> keepRows(String body);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String body = new String(bytes);
        try {
            JSONObject json = new JSONObject(body);
            fragment.saveResult(json.getInt("resultCode"), json.optString("msg"));
            // keepRows runs only for code 100, so for any other code the fragment's stored rows
            // stay as they were.
            if (json.getInt("resultCode") == 100) {
                fragment.showList(keepRows(body));
            } else {
                fragment.showResult(json.getInt("resultCode"), json.optString("msg"));
                // The error is shown before the empty list, so both the message and the empty
                // state appear.
                fragment.showList(null);
            }
        } catch (Exception e) {
            Logger.log(tag, e.toString());
            // A body that is not JSON, lacks resultCode, or makes keepRows throw ends here with
            // the parse-error text.
            fragment.showListWithMessage(null, R.string.parse_json_exception);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        // The status and the error are not inspected: any failed request shows the connection
        // error.
        fragment.showListWithMessage(null, R.string.connect_fail);
    }
}
