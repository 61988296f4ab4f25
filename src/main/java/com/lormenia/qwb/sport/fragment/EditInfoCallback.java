package com.lormenia.qwb.sport.fragment;

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormenia.qwb.sport.activity.SportActivity;
import com.lormenia.qwb.utils.HttpResponseHandler;
import com.lormenia.qwb.widget.ToastUtils;

/**
 * Reply of promoter/edit (add or change a promoter): the form is locked while it is sent; the
 * server's message is shown and on code 0 the promoter list reloads and the form closes.
 */
class EditInfoCallback extends HttpResponseHandler {

    private final SportAuthPromoterFragment fragment;

    EditInfoCallback(SportAuthPromoterFragment fragment, String tag, boolean showError, Fragment owner) {
        super(tag, showError, owner);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.loadingDialog.show();
        fragment.setViewsEnabled(false);
    }

    @Override
    public void onFinish() {
        fragment.loadingDialog.dismiss();
        fragment.setViewsEnabled(true);
    }

    @Override
    protected void sendSuccessMessage(String responseBody) {
        JSONObject json = JSON.parseObject(responseBody);
        if (json == null) {
            return;
        }
        ToastUtils.show(fragment.getActivity(), json.getString("msg"), 2000);
        if (json.getIntValue("code") == 0 && fragment.getActivity() instanceof SportActivity) {
            ((SportActivity) fragment.getActivity()).reloadPromoterManager();
            fragment.getActivity().onBackPressed();
        }
    }
}
