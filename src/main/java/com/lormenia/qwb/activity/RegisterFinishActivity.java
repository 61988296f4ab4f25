/*
 * Handles the final registration step: the phone number, verification code, password and invite
 * code, together with the profile extras from RegisterActivity. The flag extra "thirdregister"
 * selects registerWithTokens; otherwise register is called. Either way, doRegister then installs a
 * DoRegisterListener with the trimmed phone and password. The AccountManager is built in onCreate
 * after the views, because it is given joinButton and getCodeButton.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.CodeCountDownTimer;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.PasswordMaskTransformation;

/**
 * 注册流程最后一步，验证手机号
 */
public class RegisterFinishActivity extends BaseSlidingFinishActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Button joinButton;
    private TextView titleText;
    private ImageView backImage;
    private EditText phoneEdit;
    private Button getCodeButton;
    private EditText codeEdit;
    private EditText inviteCodeEdit;
    private EditText passwordEdit;
    private CheckBox eyeCheckBox;
    private TextView agreementText;

    AccountManager registerManager;

    private CodeCountDownTimer countDownTimer;

    private String nickname;
    private String birthday;
    private int sex;
    private String constellation;
    private Intent intent;
    private String flag;
    private final String tag = RegisterFinishActivity.class.getSimpleName();

    private void readIntent() {
        intent = getIntent();
        nickname = intent.getStringExtra("nickname");
        birthday = intent.getStringExtra("userBirthday");
        // Falls back to 3 when no sex extra is present; RegisterActivity itself only sends 0 or 1.
        sex = intent.getIntExtra("sex", 3);
        constellation = intent.getStringExtra("constellation");

        // flag stays null unless the extra is present, and a null flag takes the normal register
        // path in onClick.
        if (intent.hasExtra("flag")) {
            flag = intent.getStringExtra("flag");
        }
    }

    /**
     * Logs in with the new phone and password, then swaps the login listener for
     * RegisterResultListener, so the login reply is handled as the registration result.
     */
    void completeThirdRegister(String phone, String password) {
        registerManager.login(phone, password);
        showRegisterResult();
    }

    private void bindClickListeners() {
        backImage.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        eyeCheckBox.setOnCheckedChangeListener(this);
    }

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.action_bar_back);
        titleText = (TextView) findViewById(R.id.action_bar_title);
        titleText.setText(R.string.cellphone_verify_2);

        joinButton = (Button) findViewById(R.id.action_bar_join);
        joinButton.setVisibility(View.VISIBLE);
        joinButton.setText(R.string.register_complete);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) joinButton.getLayoutParams();
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        joinButton.setLayoutParams(lp);

        phoneEdit = (EditText) findViewById(R.id.et_tel);
        getCodeButton = (Button) findViewById(R.id.btn_get_register_code);
        // The countdown runs for 100 seconds in 1-second ticks on the get-code button. It uses the
        // tick format while counting and the finish text when done.
        countDownTimer = new CodeCountDownTimer(100 * 1000L, 1000L, getCodeButton);
        countDownTimer.setTickFormat(getString(R.string.change_cellphone_reget_code_int));
        countDownTimer.setFinishText(getString(R.string.change_cellphone_reget_code));

        codeEdit = (EditText) findViewById(R.id.et_verification_code);
        passwordEdit = (EditText) findViewById(R.id.et_pwd);
        // The password field starts masked, which matches an unchecked eye box.
        passwordEdit.setTransformationMethod(new PasswordMaskTransformation());
        eyeCheckBox = (CheckBox) findViewById(R.id.check_eye);

        agreementText = (TextView) findViewById(R.id.tv_agreement);
        inviteCodeEdit = (EditText) findViewById(R.id.et_invite_code);
    }

    private void doRegister() {
        // Both values are trimmed, so surrounding spaces are not part of the credentials handed to
        // the listener.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        registerManager.setLoginListener(new DoRegisterListener(this, phone, password));

    }

    private void showRegisterResult() {
        registerManager.setLoginListener(new RegisterResultListener(this));
    }

    private void openAgreement() {
        Intent intent = new Intent(activity, WebActivity.class);
        // Passes the agreement page address to WebActivity under the "offical_action_url" key.
        intent.putExtra("offical_action_url", "https://app.example/mobile/deal.html");
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
        case R.id.check_eye:
            // When checked, the password is shown in plain text; when unchecked, the mask comes
            // back. The cursor is then moved to the end, since swapping the transformation alone
            // leaves it elsewhere.
            if (isChecked) {
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            } else {
                passwordEdit.setTransformationMethod(new PasswordMaskTransformation());
            }
            passwordEdit.setSelection(passwordEdit.getText().toString()
                    .length());
            break;
        default:
            break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        case R.id.action_bar_back:
            finish();
            break;
        case R.id.btn_get_register_code:
            // Hides the keyboard before the verification request so that it does not cover the
            // button's countdown.
            KeyboardUtils.hideKeyboard(phoneEdit, this);
            registerManager.requestPhoneVerify(phoneEdit);
            break;
        case R.id.action_bar_join:
            // Both branches send the same fields and then install the same DoRegisterListener;
            // only the AccountManager call differs.
            if ("thirdregister".equals(flag)) {
                registerManager.registerWithTokens(phoneEdit, passwordEdit,
                        codeEdit, inviteCodeEdit, nickname, birthday, sex, constellation);
                doRegister();
            } else {
                registerManager.register(phoneEdit, passwordEdit, codeEdit, inviteCodeEdit,
                        nickname, birthday, sex, constellation);
                doRegister();
            }
            break;
        case R.id.tv_agreement:
            openAgreement();
            break;
        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_finish);
        readIntent();
        initViews();
        // Created after initViews because it needs the join and get-code buttons, and before
        // bindClickListeners, so no click can reach a null manager.
        registerManager = new AccountManager(activity, joinButton, getCodeButton, null);
        bindClickListeners();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page start and end are reported under this class's simple name, paired across onResume
        // and onPause.
        PageTracker.onPageEnd(this, tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart(this, tag);
    }
}
