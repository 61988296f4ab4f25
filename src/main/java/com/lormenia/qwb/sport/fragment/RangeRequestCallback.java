/*
 * Fills the range choice from the changci reply. A non-100 code is shown as a message. Otherwise
 * the whole body is mapped to TaskRange, the money and count views are filled, and buildServerList
 * builds the rows.
 */
package com.lormenia.qwb.sport.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.sport.model.TaskRange;

import org.json.JSONObject;

/**
 * Reply of task_order/changci: the task's period, reward, sessions left and cities, shown as the
 * choosable rows.
 */
class RangeRequestCallback extends FragmentReplyCallback<SelectTaskRangeFragment> {

    RangeRequestCallback(SelectTaskRangeFragment fragment, String tag) {
        super(fragment, tag);
    }

    @Override
    void onReply(JSONObject json, String body) throws Exception {
        if (json.getInt("resultCode") != 100) {
            fragment.showResult(json.getInt("resultCode"), json.optString("msg"));
            return;
        }
        // Kept on the fragment because a row click reads taskRange.data.citys by the row index.
        fragment.taskRange = new Gson().fromJson(body, TaskRange.class);
        // getJSONObject throws when data is absent, so none of the lines below run and no rows are
        // built.
        JSONObject data = json.getJSONObject("data");
        fragment.moneyView.setText(fragment.getString(R.string.pay_dialog_money_rmb, data.optString("money")));
        fragment.countView.setText(data.optString("count"));
        fragment.buildServerList();
    }
}
