/*
 * Bridges the HTTP client's byte callbacks to typed ones. The byte onSuccess reads resultCode with
 * org.json, then reflects on the subclass's generic superclass to decide how to build T. A body
 * that is not JSON, lacks resultCode or fails Gson parsing also ends in onFailure, carrying the
 * exception text.
 */
package com.lormenia.qwb.sport.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reply of a request made with an anonymous subclass: a resultCode 100 reply goes to onSuccess,
 * parsed into the subclass's type argument (String gets the message); any other reply, or a failed
 * request, goes to onFailure with its message. onFinish (called by the HTTP client) follows either.
 */
abstract class ApiResponseHandler<T> extends com.loopj.android.http.AsyncHttpResponseHandler {

    private final String tag;

    ApiResponseHandler(String tag) {
        this.tag = tag;
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(String response);

    @Override
    public abstract void onFinish();

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String body = new String(bytes);
        try {
            JSONObject json = new JSONObject(body);
            if (json.getInt("resultCode") == 100) {
                // Precondition: the direct subclass must fix T, as in new
                // ApiResponseHandler<Foo>(tag) {...}; otherwise this cast throws and the call ends
                // in onFailure with the exception text.
                Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                // String skips Gson; for example, {"resultCode":100,"msg":"ok"} gives "ok".
                T response = type == String.class ? (T) json.optString("msg") : (T) new Gson().fromJson(body, type);
                onSuccess(response);
            } else {
                onFailure(json.optString("msg"));
            }
        } catch (Exception e) {
            Logger.log(tag, e.toString());
            // Exceptions thrown inside the subclass's own onSuccess are also caught here and
            // turned into an onFailure call.
            onFailure(e.toString());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        Logger.log(tag, "request failed: " + error);
        // The failed reply's body, or "" when there is none, is passed on as the message.
        onFailure(bytes == null ? "" : new String(bytes));
    }
}
