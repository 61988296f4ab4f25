/*
 * Runs a feedback screen whose submit click validates the form and posts it together with phone
 * identifiers. The click handler checks, in order, the network, non-empty content, that at least
 * one of QQ or email is given, and that each given one is well formed. It stops at the first
 * failure with a toast. Only then does it read the device id and line number, build the request
 * parameters and pass them to NetworkUtils.post with a FeedbackCallback. Focus and touch listeners
 * manage hints and the soft keyboard on the text fields.
 */
package com.lormenia.qwb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.Validator;
import com.lormenia.qwb.widget.LoadingDialog;
import com.tendcloud.tenddata.TCAgent;

public class FeedbackFragment extends BaseFragment
        implements View.OnClickListener,
        View.OnFocusChangeListener,
        View.OnTouchListener {
    private static final String TAG = FeedbackFragment.class.getSimpleName();
    /**
     * Built in onCreate as indeterminate and non-cancellable, so once shown the user cannot
     * dismiss it with back; only code can close it.
     */
    public LoadingDialog loadingDialog;
    EditText contentEdit;
    private EditText qqEdit, emailEdit;
    Button submitButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                // Hides the keyboard for whichever view has focus before leaving. If nothing has
                // focus, getCurrentFocus is null and the hide is skipped.
                if (getActivity().getCurrentFocus() != null) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_submit:
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                final String feedback = contentEdit.getText().toString().trim();
                final String qq = qqEdit.getText().toString().trim();
                final String email = emailEdit.getText().toString().trim();
                if (TextUtils.isEmpty(feedback)) {
                    contentEdit.setFocusable(true);
                    contentEdit.requestFocus();
                    Toast.makeText(getActivity(), "请输入您的反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: QQ "12345" with an empty email passes this check and goes on to the QQ
                // format check only; both empty stops here.
                if (TextUtils.isEmpty(qq) && TextUtils.isEmpty(email)) {
                    Toast.makeText(getActivity(), "请输入您的邮箱或qq", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each format check runs only for a non-empty field, so a valid QQ with a blank
                // email is accepted.
                if (!TextUtils.isEmpty(qq) && !Validator.isQq(qq)) {
                    Toast.makeText(getActivity(), "QQ号码格式不正确", Toast.LENGTH_SHORT).show();
                    qqEdit.setFocusable(true);
                    qqEdit.requestFocus();
                    return;
                }
                if (!TextUtils.isEmpty(email) && !Validator.isEmail(email)) {
                    Toast.makeText(getActivity(), "邮箱地址格式不正确", Toast.LENGTH_SHORT).show();
                    emailEdit.setFocusable(true);
                    emailEdit.requestFocus();
                    return;
                }

                // Device id and line number can be null or empty; TextUtils.isEmpty covers both,
                // and "---" replaces them so the request always carries a value. Reading the
                // device id needs the platform's READ_PHONE_STATE permission.
                final TelephonyManager telephonyManager = (TelephonyManager)
                        getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                String imei = telephonyManager.getDeviceId();
                String tel = telephonyManager.getLine1Number();
                imei = TextUtils.isEmpty(imei) ? "---" : imei;
                tel = TextUtils.isEmpty(tel) ? "---" : tel;
                com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
                // The action name travels as the ac parameter. QQ and email are sent even when one
                // of them is empty.
                params.put("ac", "feedback");
                params.put("IMEI", imei);
                params.put("tel ", tel);
                params.put("content", feedback);
                params.put("qq", qq);
                params.put("email", email);
                NetworkUtils.post(params, new FeedbackCallback(this));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, before the view exists.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_feedback, container, false);
        TextView titleView = (TextView) layout.findViewById(R.id.action_bar_title);
        ImageView backView = (ImageView) layout.findViewById(R.id.action_bar_back);
        contentEdit = (EditText) layout.findViewById(R.id.et_content);
        qqEdit = (EditText) layout.findViewById(R.id.et_qq);
        emailEdit = (EditText) layout.findViewById(R.id.et_email);
        submitButton = (Button) layout.findViewById(R.id.btn_submit);

        titleView.setText(R.string.feedback);
        backView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Only the content field gets the touch handler, which forces focus and the keyboard on
        // it.
        contentEdit.setOnTouchListener(this);
        contentEdit.setOnFocusChangeListener(this);
        qqEdit.setOnFocusChangeListener(this);
        emailEdit.setOnFocusChangeListener(this);
        return layout;
    }

    // Hides the hint while the field has focus and restores it from the tag afterwards.
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every registered field needs a non-null hint and must gain focus before losing it, since
        // the loss branch reads back the tag written on gain.
        EditText view = (EditText) v;
        if (hasFocus) {
            view.setTag(view.getHint().toString());
            view.setHint("");
        } else {
            view.setHint(view.getTag().toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.g.b(TAG);
        // Page-end call under TAG, paired with the page-start call in onResume.
        TCAgent.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.g.a(TAG);
        TCAgent.onPageStart(context, TAG);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Makes the content field focusable, moves the cursor to the end (with 12 characters the
        // selection becomes 12) and asks for the soft keyboard. Returning false leaves the touch
        // unconsumed, so the EditText's own touch handling still runs.
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.setCursorVisible(true);
        contentEdit.requestFocus();
        contentEdit.setSelection(contentEdit.getText().length());
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                showSoftInput(contentEdit, 0);
        return false;
    }
}
