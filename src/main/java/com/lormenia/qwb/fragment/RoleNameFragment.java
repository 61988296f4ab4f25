/*
 * Lets the user type a role name of at most 15 characters and hands it back to the fragment that
 * opened this one through that fragment's onActivityResult, then leaves by popping the back stack.
 * The view is inflated once, with the name field pulled in from a ViewStub, and is reused on later
 * onCreateView calls. The back arrow and the save button both pop the back stack and hide the
 * keyboard, but only save delivers a name. Each resume logs a page start and, 200 ms later, runs
 * RoleNameInitTask with this fragment.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ToastUtils;

/**
 * 输入角色名
 */
public class RoleNameFragment extends BaseBackFragment implements View.OnClickListener {
    public static final String TAG = RoleNameFragment.class.getSimpleName();

    EditText nickNameEdit;
    private Button saveButton;

    public RoleNameFragment() {
    }

    public static RoleNameFragment newInstance() {
        return new RoleNameFragment();
    }

    /**
     * Delivers the name under nick_name with the target's request code and RESULT_OK; when no
     * target fragment is set, nothing is delivered and the page is still popped.
     */
    private void returnNickName(String name) {
        if (null != getTargetFragment()) {
            Intent intent = new Intent();
            intent.putExtra("nick_name", name);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
    }

    /**
     * 保存角色名称。
     */
    private void saveNickName() {
        String nickName = nickNameEdit.getText().toString();
        // Only zero length is rejected, so a name made of spaces passes and is returned untrimmed.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.show(context, R.string.role_name_please_complete, 2000);
            return;
        }
        // The result is delivered before the pop, so the target already holds the name when it
        // comes back into view.
        returnNickName(nickName);
        fragmentManager.popBackStack();
        KeyboardUtils.hideKeyboard(backImageView, context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KeyboardUtils.hideKeyboard(backImageView, context);
        // Returns false, so the key is not consumed and handling continues after the keyboard is
        // hidden.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.action_bar_back:
            fragmentManager.popBackStack();
            KeyboardUtils.hideKeyboard(backImageView, context);
            break;
        case R.id.btn_save_nick_name:
            saveNickName();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.activity_nick_name, container, false);
            setTitle(R.string.role_name_title);
            backImageView.setOnClickListener(this);
            // The ViewStub is inflated only once, here, because a stub is replaced in the
            // hierarchy by its layout and cannot be inflated a second time.
            RelativeLayout nickNameLayout = (RelativeLayout) ((ViewStub) rootView.findViewById(R.id.vs_nick_name))
                    .inflate();
            nickNameEdit = (EditText) nickNameLayout.findViewById(R.id.et_nick_name);
            nickNameEdit.requestFocus();
            // Input past 15 characters is cut off whether typed or pasted, so saveNickName never
            // sees a longer name.
            nickNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
            // Hides the clear control that comes with the stub layout, so this screen offers no
            // clear button.
            nickNameLayout.findViewById(R.id.tv_delete).setVisibility(View.GONE);
            saveButton = (Button) rootView.findViewById(R.id.btn_save_nick_name);
            saveButton.setOnClickListener(this);

            // The hint and the button text are set only while the fragment is attached to its
            // activity.
            if (isAdded()) {
                nickNameEdit.setHint(R.string.role_name_hint);
                saveButton.setText(R.string.confirm);
            }
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
        // The task runs 200 ms after onResume instead of during it.
        ThreadUtils.postDelayed(new RoleNameInitTask(this), 200);
    }
}
