/*
 * Fills the accepted-order detail screen from the getOrderDetail reply. Fields of data are copied
 * onto the fragment's string fields and the three show methods draw them. The status drives the
 * state text and the action button's tag, text and visibility, which OrderDetailClickListener
 * later reads. Refreshing stops after any reply, and after a failure while the fragment is added.
 */
package com.lormenia.qwb.sport.fragment;

import android.view.View;

import com.lormenia.qwb.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of myorder/getOrderDetail: fills the order, payment and venue lines, the share of the task
 * done, and the action under them (by status, kept as the action view's tag: 2 underway submits
 * proof, 3 not passed shows why, others show what was submitted).
 */
class OrderDetailCallback extends FragmentReplyCallback<AcceptedOrderDetailFragment> {

    /**
     * State texts indexed by status minus 1: 1 is auditing, 2 underway, 3 not passed, 4 completed.
     */
    private static final int[] STATE_TEXTS = {R.string.jq_sports_order_auditing, R.string.jq_sports_order_underway,
            R.string.jq_sports_order_not_pass, R.string.jq_sports_order_completed};

    OrderDetailCallback(AcceptedOrderDetailFragment fragment, String tag) {
        super(fragment, tag);
    }

    @Override
    void onReply(JSONObject json, String body) throws Exception {
        JSONObject data = json.optJSONObject("data");
        // A code other than 100, or a missing data object, shows the server message and leaves the
        // earlier fields untouched.
        if (json.getInt("resultCode") != 100 || data == null) {
            fragment.showResult(json.getInt("resultCode"), json.optString("msg"));
        } else {
            // optInt gives 0 when status is missing, which leads to an empty state text and the
            // check-data action.
            int status = data.optInt("status");
            fragment.orderNumber = data.optString("order_num");
            fragment.orderTime = data.optString("time");
            // Only statuses 1 to 4 index STATE_TEXTS. For example, status 3 reads index 2, the
            // not-passed text, while 0 or 5 give an empty string and never reach the array.
            fragment.orderState = status >= 1 && status <= 4 ? fragment.getString(STATE_TEXTS[status - 1]) : "";
            fragment.taskTitle = data.optString("title");
            fragment.orderAmount = fragment.taskTitle;
            fragment.payAmount = data.optString("money");
            fragment.appointmentTime = data.optString("execute");
            fragment.taskRange = data.optString("range");
            fragment.area = data.optString("area");
            fragment.netbarName = data.optString("cy_name");
            fragment.netbarAddress = data.optString("cy_add");
            fragment.contactName = data.optString("cy_username");
            fragment.phoneNumber = data.optString("cy_tel");
            fragment.executionTime = data.optString("execute");
            fragment.principalName = data.optString("username");
            fragment.principalPhone = data.optString("tel");
            // The reason is kept so the not-passed action can show it in the reject dialog.
            fragment.taskRemark = data.optString("reason");
            // All the fields above must be set before these calls, because the calls draw from
            // them.
            fragment.showOrderInfo();
            fragment.showPayInfo();
            fragment.showDetailInfo();
            fragment.taskPercentText.setText(data.optString("percent") + "%");
            // The status is stored as an Integer tag, so the click listener can choose the action
            // without another request.
            fragment.cancelText.setTag(status);
            // Status 5 hides the action; every other value shows it.
            fragment.cancelText.setVisibility(status == 5 ? View.GONE : View.VISIBLE);
            fragment.cancelText.setText(status == 2 ? R.string.submit_data
                    : status == 3 ? R.string.not_pass_reason : R.string.check_task_data);
        }
    }

    @Override
    void afterReply() {
        fragment.stopRefreshing();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        // The base failure handling shows the connection error; refreshing is stopped here too,
        // because afterReply runs only on success.
        super.onFailure(statusCode, headers, bytes, error);
        if (fragment.isAdded()) {
            fragment.stopRefreshing();
        }
    }
}
