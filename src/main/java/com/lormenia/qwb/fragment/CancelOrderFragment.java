/*
 * Shows a dialog that collects a reason for cancelling an order and posts it to the server. The
 * radio group keeps cancelReason in step with the two preset options, and the submit click swaps
 * in the typed message when the third option is checked. The order id and state come from the
 * fragment arguments read in onCreateDialog, and the server response goes to a CancelOrderCallback
 * holding this fragment.
 */
package com.lormenia.qwb.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.ScreenUtils;

public class CancelOrderFragment extends DialogFragment
        implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private static final String TAG = CancelOrderFragment.class.getSimpleName();
    private Button cancelButton, submitButton;
    private RadioGroup radioGroup;
    private RadioButton radioOne, radioTwo, radioThree;
    private EditText messageEdit;
    private int orderId, orderState;
    /**
     * Starts equal to the first option's text, so a submit without touching the group sends that
     * reason.
     */
    private String cancelReason = "订单信息填错了";

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // option_three has no case, so checking it leaves the last preset in cancelReason until
        // submit replaces it with the message text.
        switch (checkedId) {
            case R.id.option_one:
                cancelReason = "订单信息填错了";
                break;
            case R.id.option_two:
                cancelReason = "不能按预订时间到店";
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_submit:
                // Example: choose option two, then option three, and leave the message blank;
                // cancelReason becomes empty here, the check below fires, and no request is made.
                if (radioThree.isChecked()) {
                    cancelReason = messageEdit.getText().toString().trim();
                }
                // Only the third option with blank text can reach this branch, because both preset
                // reasons are non-empty.
                if (TextUtils.isEmpty(cancelReason)) {
                    messageEdit.setFocusable(true);
                    messageEdit.requestFocus();
                    Toast.makeText(getActivity(), "请选择或输入取消原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Builds a new client for each submit and posts the id, state and reason to the
                // API URL with "&ac=cancelOrder" appended. The dialog is not dismissed here.
                com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
                com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
                params.put("id", orderId);
                params.put("status", orderState);
                params.put("reason", cancelReason);
                client.post(com.lormenia.qwb.utils.NetworkUtils.getApiUrl() + "&ac=cancelOrder", params, new CancelOrderCallback(this));
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog cancelOrderDialog = new Dialog(getActivity(), R.style.DialogStyle);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cancel_order, null, false);
        radioGroup = (RadioGroup) dialogView.findViewById(R.id.radioGroup);
        radioOne = (RadioButton) dialogView.findViewById(R.id.option_one);
        radioTwo = (RadioButton) dialogView.findViewById(R.id.option_two);
        radioThree = (RadioButton) dialogView.findViewById(R.id.option_three);
        messageEdit = (EditText) dialogView.findViewById(R.id.et_msg);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        submitButton = (Button) dialogView.findViewById(R.id.btn_submit);

        radioGroup.setOnCheckedChangeListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The fragment must be created with an arguments bundle; a missing key makes getInt return
        // 0.
        orderId = getArguments().getInt("id");
        orderState = getArguments().getInt("state");

        cancelOrderDialog.setContentView(dialogView);
        return cancelOrderDialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.g.b(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The width is reduced by 20 raw pixels, not dp. On a 1080x1920 screen this gives 1060 by
        // 1280; multiplying before dividing keeps the two-thirds exact before the integer floor.
        params.width = ScreenUtils.getDisplayMetrics(getActivity()).widthPixels - 20;
        params.height = ScreenUtils.getDisplayMetrics(getActivity()).heightPixels * 2 / 3;
        getDialog().getWindow().setAttributes(params);
        com.umeng.a.g.a(TAG);
    }
}
