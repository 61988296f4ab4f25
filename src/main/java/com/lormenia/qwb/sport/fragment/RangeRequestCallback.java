package com.lormenia.qwb.sport.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.sport.model.TaskRange;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of task_order/changci: the task's period, reward, sessions left and cities, shown as the
 * choosable rows.
 */
class RangeRequestCallback extends com.a.a.a.i {

    private final SelectTaskRangeFragment fragment;
    private final String tag;

    RangeRequestCallback(SelectTaskRangeFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] bytes) {
        if (!fragment.isAdded()) {
            return;
        }
        String body = new String(bytes);
        try {
            JSONObject json = new JSONObject(body);
            if (json.getInt("resultCode") != 100) {
                fragment.showResult(json.getInt("resultCode"), json.optString("msg"));
                return;
            }
            fragment.taskRange = new Gson().fromJson(body, TaskRange.class);
            JSONObject data = json.getJSONObject("data");
            fragment.moneyView.setText(fragment.getString(R.string.pay_dialog_money_rmb, data.optString("money")));
            fragment.countView.setText(data.optString("count"));
            fragment.buildServerList();
        } catch (Exception e) {
            Logger.log(tag, e.toString());
        }
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        if (fragment.isAdded()) {
            fragment.showResult(0, fragment.getString(R.string.connect_fail));
        }
    }
}
