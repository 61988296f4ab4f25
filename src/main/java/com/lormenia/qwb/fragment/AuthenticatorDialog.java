/*
 * Drives one authentication dialog that switches between register, login and password-reset forms
 * on a single inflated layout. The radio group and the second code button set the mode string and
 * show or hide the matching fields and code buttons. The submit button then dispatches on that
 * mode. Every request goes through an AuthPresenter built in onActivityCreated, and each submit
 * first installs a fresh callback on it (PasswordCallback or RegisterCallback) so the presenter's
 * answer reaches the right handler. The dialog passes itself as the AuthCallback to the presenter
 * and to both callbacks.
 */
package com.lormenia.qwb.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.callback.AuthCallback;
import com.lormenia.qwb.util.AuthPresenter;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.tendcloud.tenddata.TCAgent;

public abstract class AuthenticatorDialog extends BaseDialogFragment
        implements View.OnClickListener,
        View.OnFocusChangeListener,
        RadioGroup.OnCheckedChangeListener,
        AuthCallback {
    private static final String TAG = AuthenticatorDialog.class.getSimpleName();

    private RadioGroup radioGroup;
    private EditText telEdit, newPasswordEdit, verificationCodeEdit;
    EditText passwordEdit;
    private LinearLayout passwordLayout, newPasswordLayout;
    private Button submitButton, getCodeButton, getCodeButton2, getCodeButton3;
    private TextView verificationCodeText;
    /**
     * Holds one of the literals "register", "login" or "changePwd". It starts as "register", so a
     * submit before any radio change runs register(). onClick compares against these exact
     * strings, so a new mode has to be added both where it is set and in the submit dispatch.
     */
    private String mode = "register";
    private String userId;
    private String channelId;
    /**
     * Stays null until onActivityCreated; every click path dereferences it.
     */
    private AuthPresenter presenter;

    /**
     * The PasswordCallback is installed with isChangePassword true before resetPassword starts, so
     * the callback is in place when the request is issued; the request uses the new-password field
     * rather than the ordinary password field.
     */
    private void changePassword() {
        submitPasswordRequest(true);
        presenter.resetPassword(telEdit, newPasswordEdit, verificationCodeEdit);
    }

    /**
     * Same order as changePassword, but with isChangePassword false and the ordinary password
     * field.
     */
    private void register() {
        submitPasswordRequest(false);
        presenter.register(telEdit, passwordEdit, verificationCodeEdit);
    }

    /**
     * Sends the trimmed phone and password with isRegister false through loginWithCode, which
     * installs a RegisterCallback first.
     */
    private void login() {
        loginWithCode(telEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The buttons handed over here are the fields assigned in onCreateDialog; if that had not
        // run yet the presenter would receive nulls.
        presenter = new AuthPresenter(this, context, submitButton, getCodeButton, getCodeButton3);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_register:
                passwordEdit.setText("");
                verificationCodeText.setVisibility(View.VISIBLE);
                verificationCodeEdit.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);
                newPasswordLayout.setVisibility(View.GONE);
                mode = "register";
                submitButton.setText(R.string.register);
                getCodeButton.setVisibility(View.VISIBLE);
                getCodeButton2.setVisibility(View.GONE);
                getCodeButton3.setVisibility(View.GONE);
                break;
            case R.id.rb_login:
                passwordEdit.setText("");
                verificationCodeText.setVisibility(View.INVISIBLE);
                verificationCodeEdit.setVisibility(View.INVISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);
                newPasswordLayout.setVisibility(View.GONE);
                mode = "login";
                submitButton.setText(R.string.login);
                getCodeButton.setVisibility(View.GONE);
                getCodeButton3.setVisibility(View.GONE);
                getCodeButton2.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                presenter.sendCode(telEdit, getCodeButton);
                break;

            case R.id.btn_get_code2:
                // clearCheck unchecks both modes and fires onCheckedChanged with -1, which falls
                // through that switch. The reset layout set below is therefore not overwritten.
                radioGroup.clearCheck();
                passwordEdit.setText("");
                passwordLayout.setVisibility(View.GONE);
                newPasswordLayout.setVisibility(View.VISIBLE);
                verificationCodeText.setVisibility(View.VISIBLE);
                verificationCodeEdit.setVisibility(View.VISIBLE);
                getCodeButton2.setVisibility(View.GONE);
                getCodeButton3.setVisibility(View.VISIBLE);
                mode = "changePwd";
                // A literal label here, while the other two modes use string resources.
                submitButton.setText("提交");
                break;

            case R.id.btn_get_code3:
                // A separate presenter call from the registration code sent by btn_get_code, tied
                // to the third code button.
                presenter.sendResetCode(telEdit, getCodeButton3);
                break;

            case R.id.btn_submit:
                // With no network only a toast appears, and mode and field contents are left
                // unchanged.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, context.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                } else {
                    if ("register".equals(mode)) {
                        register();

                    } else if ("login".equals(mode)) {
                        login();

                    } else if ("changePwd".equals(mode)) {
                        changePassword();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads two values from the private "push" preferences; each falls back to an empty string
        // when its key is absent.
        SharedPreferences preferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        userId = preferences.getString("user_id", "");
        channelId = preferences.getString("channel_id", "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog authenticatorDialog = new Dialog(context, R.style.DialogStyle);
        // Inflated without a parent and attached through setContentView. The view fields assigned
        // below are the ones every other handler relies on.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.fragment_authenticator, null, false);

        radioGroup = (RadioGroup) dialogView.findViewById(R.id.radioGroup);
        submitButton = (Button) dialogView.findViewById(R.id.btn_submit);
        telEdit = (EditText) dialogView.findViewById(R.id.et_tel);
        passwordEdit = (EditText) dialogView.findViewById(R.id.et_pwd);
        newPasswordEdit = (EditText) dialogView.findViewById(R.id.et_new_pwd);
        verificationCodeText = (TextView) dialogView.findViewById(R.id.tv_verification_code);
        verificationCodeEdit = (EditText) dialogView.findViewById(R.id.et_verification_code);
        passwordLayout = (LinearLayout) dialogView.findViewById(R.id.ll_password);
        newPasswordLayout = (LinearLayout) dialogView.findViewById(R.id.ll_new_password);
        getCodeButton = (Button) dialogView.findViewById(R.id.btn_get_code);
        getCodeButton2 = (Button) dialogView.findViewById(R.id.btn_get_code2);
        getCodeButton3 = (Button) dialogView.findViewById(R.id.btn_get_code3);

        getCodeButton.setOnClickListener(this);
        getCodeButton2.setOnClickListener(this);
        getCodeButton3.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        // All four text fields share the hint-swapping focus listener below.
        telEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        newPasswordEdit.setOnFocusChangeListener(this);
        verificationCodeEdit.setOnFocusChangeListener(this);

        authenticatorDialog.setContentView(dialogView);
        return authenticatorDialog;
    }

    // Hides the hint while the field has focus and restores it from the tag afterwards.
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every registered field must have a non-null hint, and must gain focus before losing it,
        // because the tag written on gain is what the loss branch reads back.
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
        // Runs on every resume and resizes the window. The width is the screen width in pixels
        // less ScreenUtils.dip2px(context, 20.0F); the height wraps the content. getDialog() must
        // already exist at this point.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels - ScreenUtils.dip2px(context, 20.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        com.umeng.a.g.a(TAG);
        TCAgent.onPageStart(context, TAG);
    }

    /**
     * Reads and trims all three fields at submit time and hands the resulting strings to the
     * PasswordCallback, so later edits to the fields do not change what the callback holds.
     */
    private void submitPasswordRequest(boolean isChangePassword) {
        final String tel = telEdit.getText().toString().trim();
        final String pwd = passwordEdit.getText().toString().trim();
        final String newPwd = newPasswordEdit.getText().toString().trim();
        presenter.setCallback(new PasswordCallback(this, isChangePassword, tel, newPwd, pwd));
    }

    /**
     * Like the password paths, it installs its callback before starting the request and passes
     * isRegister straight through to the presenter.
     */
    final void loginWithCode(String tel, String pwd, boolean isRegister) {
        presenter.setCallback(new RegisterCallback(this));
        presenter.loginWithCode(tel, pwd, isRegister);
    }
}
