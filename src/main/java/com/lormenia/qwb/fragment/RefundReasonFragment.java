/*
 * Collects a refund reason for a MarsOrder and submits it. The order comes from the "flag"
 * argument. Confirm opens a confirmation dialog built in onCreate, but only once some reason has
 * been typed. submitRefund posts the order's order_sn and the reason as a mars_refund request
 * handled by RefundReasonResponseHandler, and returnResult passes RESULT_OK to the target fragment
 * and pops the back stack.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MarsOrder;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;

public class RefundReasonFragment extends BaseFragment implements View.OnClickListener {
    public String pageName = RefundReasonFragment.class.getSimpleName();

    private Button confirmButton;
    EditText reasonInput;
    LoadingDialog loader;
    BaseMyDialog confirmDialog;
    private MarsOrder order;

    public static RefundReasonFragment newInstance(MarsOrder order) {
        RefundReasonFragment fragment = new RefundReasonFragment();
        Bundle args = new Bundle();
        args.putParcelable("flag", order);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no target fragment set, nothing happens at all: the keyboard stays up and the back
     * stack is not popped.
     */
    final void returnResult() {
        if (getTargetFragment() != null) {
            KeyboardUtils.hideKeyboard(backImageView, context);
            Intent intent = new Intent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            fragmentManager.popBackStack();
        }
    }

    final void submitRefund() {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.net_error, 2000);
        } else {
            RequestParams params = new RequestParams();
            params.put("ac", "mars_refund");
            params.put("order_sn", order.order_sn);
            params.put("refund_reason", reasonInput.getText().toString());
            NetworkUtils.post(params, new RefundReasonResponseHandler(this));
        }
    }

    /**
     * Enables or disables the confirm button, the only control on this screen that opens the
     * confirmation dialog.
     */
    final void setSubmitEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    private void showConfirmDialog() {
        // An empty reason is ignored without any message; text made only of spaces counts as
        // non-empty and is accepted.
        if (!TextUtils.isEmpty(reasonInput.getText().toString())) {
            confirmDialog.show(fragmentManager, "dialog");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                fragmentManager.popBackStack();
                KeyboardUtils.hideKeyboard(backImageView, context);
                break;
            case R.id.btn_confirm:
                showConfirmDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = getArguments().getParcelable("flag");
        loader = new LoadingDialog(context);
        // One dialog is created per fragment and reused on every confirm tap; its message resource
        // is passed to it under mContentRes.
        confirmDialog = new RefundReasonConfirmDialog(this);
        Bundle args = new Bundle();
        args.putInt("mContentRes", R.string.battle_god_order_confirm_refund);
        confirmDialog.setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once; on later calls the cached view is detached from its old
        // parent and returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_refund_reason, container, false);
            setTitle(R.string.battle_god_order_refund_reason);
            backImageView.setOnClickListener(this);
            confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
            confirmButton.setOnClickListener(this);
            reasonInput = (EditText) rootView.findViewById(R.id.et_reason);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, pageName);
        // Posted 200 ms later on every resume, with a reference to this fragment.
        ThreadUtils.postDelayed(new RefundReasonInitTask(this), 200L);
    }
}
