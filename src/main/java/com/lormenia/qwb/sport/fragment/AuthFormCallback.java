/*
 * Adapts HttpResponseHandler for forms shown in a SportActivity. onStart and onFinish show and
 * hide the fragment's loading dialog, while subclasses lock and free their inputs.
 * sendSuccessMessage reads the reply with fastjson. On code 0 it calls reload, which subclasses
 * may override, before going back, so the screen behind reloads while the form is still on top.
 */
package com.lormenia.qwb.sport.fragment;

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormenia.qwb.fragment.BaseFragmentByFrameLayout;
import com.lormenia.qwb.sport.activity.SportActivity;
import com.lormenia.qwb.utils.HttpResponseHandler;
import com.lormenia.qwb.widget.ToastUtils;

/**
 * Reply of a sent form: the form is locked while it is sent; the server's message is shown and on
 * code 0 the screen behind reloads and the form closes.
 */
abstract class AuthFormCallback<F extends BaseFragmentByFrameLayout> extends HttpResponseHandler {

    final F fragment;

    AuthFormCallback(F fragment, String tag, boolean showError, Fragment owner) {
        super(tag, showError, owner);
        this.fragment = fragment;
    }

    /** Locks (false) or frees (true) the form. */
    abstract void setFormEnabled(boolean enabled);

    /** Reloads the screen behind the form: the certification choice unless overridden. */
    void reload(SportActivity activity) {
        activity.refreshAuthenticationSelect();
    }

    @Override
    public void onStart() {
        fragment.loadingDialog.show();
        // The dialog shows before the inputs are locked; onFinish undoes both in the same order.
        setFormEnabled(false);
    }

    @Override
    public void onFinish() {
        fragment.loadingDialog.dismiss();
        setFormEnabled(true);
    }

    @Override
    protected void sendSuccessMessage(String responseBody) {
        // Reads "code", not resultCode; a body that parses to null returns with no toast.
        JSONObject json = JSON.parseObject(responseBody);
        if (json == null) {
            return;
        }
        // The message shows for every parsed reply, success or not, with a duration argument of
        // 2000.
        ToastUtils.show(fragment.getActivity(), json.getString("msg"), 2000);
        // For example, code 1 shows the message and leaves the form open; code 0 outside a
        // SportActivity also leaves it open.
        if (json.getIntValue("code") == 0 && fragment.getActivity() instanceof SportActivity) {
            reload((SportActivity) fragment.getActivity());
            fragment.getActivity().onBackPressed();
        }
    }
}
