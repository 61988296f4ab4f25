/*
 * Runs the phone registration or verification form: phone number, SMS code with a countdown
 * button, password with a show/hide toggle, invite code and an agreement link. The "loginstate"
 * argument picks the title: THIRDPARTYLOGIN shows the phone-verification title, and any other
 * state shows the registration title. Clicks on the agreement link, code button and submit button
 * go to RegisterClickListener, which holds this fragment; the input fields and validator are
 * package-visible for that listener. The AccountManager validator is created only after the views
 * it receives have been bound.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.WebActivity;
import com.lormenia.qwb.activity.WebFlag;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.constant.LoginState;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.PasswordMaskTransformation;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.CodeCountDownTimer;

public class RegisterFragment extends BaseFragment
        implements CompoundButton.OnCheckedChangeListener {
    public static final String fragmentTag = RegisterFragment.class.getName();

    AccountManager validator;

    EditText telEdit;

    private Button codeButton;
    private CodeCountDownTimer countDownTimer;

    EditText codeEdit;

    EditText pwdEdit;
    private CheckBox eyeCheck;
    private TextView agreementView;
    EditText inviteEdit;
    private Button submitButton;
    private FragmentTransaction transaction;

    LoginState loginState;

    /** The phone registration page (state COMMONLOGIN). */
    public static RegisterFragment newInstance() {
        // The "loginstate" key and the serializable enum must match what onCreate reads back and
        // casts.
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putSerializable("loginstate", LoginState.COMMONLOGIN);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the fragment to have been created with an arguments bundle, as newInstance
        // does; the value is used as-is by the title switch.
        loginState = (LoginState) getArguments().get("loginstate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_register, container, false);
            bindViews(rootView);
            switch (loginState) {
                case THIRDPARTYLOGIN:
                    setTitle(R.string.cellphone_verify);
                    break;
                default:
                    setTitle(R.string.user_register);
                    break;
            }
            bindListeners();
            // Built after bindViews, because it is given the already-found submit and code
            // buttons; the fourth argument is null.
            validator = new AccountManager(context, submitButton, codeButton, null);
        }
        return rootView;
    }

    private void bindViews(View view) {
        telEdit = (EditText) view.findViewById(R.id.et_tel);
        codeButton = (Button) view.findViewById(R.id.btn_get_register_code);
        // A total of 100000 ms ticking every 1000 ms is a 100-second countdown shown on codeButton
        // with the tick format, then replaced by the finish text.
        countDownTimer=new CodeCountDownTimer(100000, 1000, codeButton);
        countDownTimer.setTickFormat(getString(R.string.change_cellphone_reget_code_int));
        countDownTimer.setFinishText(getString(R.string.change_cellphone_reget_code));
        codeEdit = (EditText) view.findViewById(R.id.et_verification_code);
        pwdEdit = (EditText) view.findViewById(R.id.et_pwd);
        // The password starts masked and the eye checkbox starts unchecked, so the two agree.
        pwdEdit.setTransformationMethod(new PasswordMaskTransformation());
        eyeCheck = (CheckBox) view.findViewById(R.id.check_eye);
        agreementView = (TextView) view.findViewById(R.id.tv_agreement);
        inviteEdit = (EditText) view.findViewById(R.id.et_invite_code);
        submitButton = (Button) view.findViewById(R.id.btn_submit);
        transaction = PageTracker.beginTransaction(fragmentManager);
    }

    private void bindListeners() {
        agreementView.setOnClickListener(clickListener);
        codeButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        eyeCheck.setOnCheckedChangeListener(this);
    }

    final void openAgreement() {
        // Opens the agreement page in WebActivity under the extra key "offical_action_url",
        // spelled as WebActivity reads it, with WebFlag.OTHER.
        Intent intent=new Intent(context,WebActivity.class);
        intent.putExtra("offical_action_url" , "https://www.app.example/mobile/deal.html");
        intent.putExtra("flag", WebFlag.OTHER);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.check_eye:
                // Checked shows the password as plain text, and unchecked restores the mask.
                if (isChecked) {
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdEdit.setTransformationMethod(new PasswordMaskTransformation());
                }
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end of the text.
                pwdEdit.setSelection(pwdEdit.getText().toString().length());
                break;
            default:
                break;
        }
    }

    /**
     * Built in a field initializer so it exists before bindListeners hands it to the three
     * clickable views.
     */
    private ClickHandler clickListener = new RegisterClickListener(this);
}
