/*
 * Shows the user's real-name verification state or a form to apply for it, chosen by the int
 * "flag" argument kept in state. onCreateView inflates a result ViewStub for states 1 to 3 or the
 * name and ID-card form for state 4, and showState sets the matching icon and label; state 0
 * inflates neither and instead posts RealNameImageLoadRunnable on resume. Submitting the form
 * posts a realname_auth request handled by RealNameResponseHandler, and notifyTargetResult reports
 * RESULT_OK to the target fragment. Reapply opens a new instance in state 4 over this one, passing
 * the target on.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.Validator;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;

public class  RealNameFragment  extends BaseBackFragment implements View.OnClickListener {
    private static final String pageName = RealNameFragment.class.getSimpleName();

    private ViewStub authStub;
    private TextView stateText;
    private Button reapplyButton;

    private ViewStub notAuthStub;
    EditText nameInput;
    private EditText idCardInput;
    private Button commitButton;

    /**
     * Read once in onCreate; it decides which stub onCreateView inflates and which icon showState
     * picks.
     */
    int state;
    LoadingDialog loader;

    /**
     * The new fragment is added over this one in left_menu_frame and this one is hidden rather
     * than removed, so popping the back stack shows it again. Handing over the target and request
     * code sends the form's result to the original caller instead of to this fragment.
     */
    private void pushFragment(int flag,String tag, Fragment targetFragment, int requestCode) {
        RealNameFragment fragment = newInstance(flag);
        if (targetFragment != null) {
            fragment.setTargetFragment(targetFragment, requestCode);
        }
        PageTracker.beginTransaction(fragmentManager)
                .add(R.id.left_menu_frame, fragment)
                .hide(this)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    private boolean isIdCardValid() {
        return Validator.isValidIdCard(idCardInput.getText().toString());
    }

    public static RealNameFragment newInstance(int flag) {
        RealNameFragment f = new RealNameFragment();
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        f.setArguments(args);
        return f;
    }

    /**
     * Same transaction as pushFragment, but the new fragment is added under a tag, so it can be
     * found with findFragmentByTag, and it gets no target fragment.
     */
    final void addFragmentWithTag(int flag,String tag) {
        RealNameFragment fragment = newInstance(flag);
        PageTracker.beginTransaction(fragmentManager)
                .add(R.id.left_menu_frame, fragment, tag)
                .hide(this)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    private boolean isNameFilled() {
        return !TextUtils.isEmpty(nameInput.getText().toString());
    }

    /**
     * Sends the typed name and ID card as rz_name and rz_idCard; with no network only a toast
     * appears.
     */
    private void submitAuth() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.net_error, 2000);
        } else {
            RequestParams params = new RequestParams();
            params.put("ac", "my_mars");
            params.put("operate", "realname_auth");
            params.put("rz_name", nameInput.getText().toString());
            params.put("rz_idCard", idCardInput.getText().toString());
            NetworkUtils.post(params, new RealNameResponseHandler(this));
        }
    }

    /**
     * The intent carries no extras, so the target only learns that its request code ended with
     * RESULT_OK.
     */
    final void notifyTargetResult() {
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KeyboardUtils.hideKeyboard(backImageView, context);
        // With nothing on the back stack the activity is finished; otherwise RealNameBackTask runs
        // 200 ms later. Returning true marks the key as handled.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            activity.finish();
        } else {
            ThreadUtils.postDelayed(new RealNameBackTask(this), 200L);
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logError("---state---"+state);
        showState(state);
    }

    /**
     * Only flags 1 to 3 pick an icon, so for 0 or 4 drawable stays null and stateText, which
     * exists only in states 1 to 3, is never touched. Example: flag 2 puts the fail icon above the
     * fail label and shows the reapply button, while flags 1 and 3 hide it.
     */
    public void showState(int flag) {
        String  stateLabel= "";
        Drawable drawable = null;
        switch (flag) {
            case 1:
                drawable = context.getResources().getDrawable(R.drawable.ic_real_name_pending);
                stateLabel = getString(R.string.real_name_pending);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.drawable.ic_real_name_fail);
                stateLabel = getString(R.string.real_name_fail);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.drawable.ic_real_name_success);
                stateLabel = getString(R.string.real_name_success);
                break;
            default:
                break;
        }
        if (drawable != null) {
        	// setCompoundDrawables needs bounds already set; using the minimum size draws the icon
        	// at its natural size above the text.
        	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			stateText.setText(stateLabel);
			stateText.setCompoundDrawables(null, drawable, null, null);
        } 
        if (reapplyButton!=null) {
        	reapplyButton.setVisibility(flag == 2?View.VISIBLE:View.GONE);
        }
    }
  

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                KeyboardUtils.hideKeyboard(backImageView, context);
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    activity.finish();
                } else {
                    ThreadUtils.postDelayed(new BackStackRunnable(this), 200L);
                }
                break;
            case R.id.btn_reapply:
                pushFragment(4,"real_name_not_authentication",getTargetFragment(),getTargetRequestCode());
                break;
            case R.id.btn_commit:
                // The ID card is checked first, and with && the name is not checked when the card
                // fails; either failure shows the same real_name_error toast for 2000 ms.
                if (isIdCardValid() && isNameFilled()) {
                    KeyboardUtils.hideKeyboard(backImageView, context);
                    submitAuth();
                } else {
                    ToastUtils.show(context, R.string.real_name_error, 2000);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = getArguments().getInt("flag");
        loader = new LoadingDialog(context);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated once per instance, so each ViewStub here is inflated at most once,
        // which matters because a stub replaces itself when inflated and cannot be inflated again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_real_name, container, false);
            setTitle(R.string.real_name_title);
            backImageView.setOnClickListener(this);
            // States 1-3 show the authentication result, state 4 shows the input form
            switch (state) {
                case 0:
                    break;
                case 1:
                case 2:
                case 3:
                	authStub = (ViewStub) rootView.findViewById(R.id.vs_has_real_name_authentication);
                    authStub.inflate();
                    stateText = (TextView) rootView.findViewById(R.id.tv_real_name_state);
                    reapplyButton = (Button) rootView.findViewById(R.id.btn_reapply);
                    reapplyButton.setOnClickListener(this);
                    break;
                case 4:
                	notAuthStub = (ViewStub) rootView.findViewById(R.id.vs_not_real_name_authentication);
                	notAuthStub.inflate();
                	nameInput = (EditText) rootView.findViewById(R.id.et_real_name);
                	idCardInput = (EditText) rootView.findViewById(R.id.et_id_card);
                    commitButton = (Button) rootView.findViewById(R.id.btn_commit);
                    commitButton.setOnClickListener(this);
                    break;
            }
            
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
        // Posted on every resume in state 0, not only the first.
        if (state == 0) {
            ThreadUtils.postDelayed(new RealNameImageLoadRunnable(this), 200L);
        }
    }
}
