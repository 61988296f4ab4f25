/*
 * Lets the user edit a personal signature and hands the text back to the fragment that opened it.
 * newInstance stores the current signature under "flag", onCreate reads it, and onCreateView puts
 * it in the input with the cursor at the end. Confirm sends the text to the target fragment as a
 * RESULT_OK intent under "flag" and pops the back stack; the back button only pops.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;

public class PersonalSignatureFragment extends BaseBackFragment implements View.OnClickListener {
    public final static String pageName = PersonalSignatureFragment.class.getSimpleName();

    private Button confirmButton;
    EditText signatureInput;
    private String signature = "";

    public static PersonalSignatureFragment newInstance(String signature) {
        PersonalSignatureFragment fragment = new PersonalSignatureFragment();
        Bundle args = new Bundle();
        args.putString("flag", signature);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Nothing is sent and the back stack is not popped when no target fragment is set, so the
     * opener must call setTargetFragment first.
     */
    private void returnSignature() {
        signature = signatureInput.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("flag", signature);
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            fragmentManager.popBackStack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false, reporting the key as not handled by this fragment.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs SignatureImageLoadRunnable, which holds a reference to this fragment, 200 ms after
        // the activity is created.
        ThreadUtils.postDelayed(new SignatureImageLoadRunnable(this), 200L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                fragmentManager.popBackStack();
                KeyboardUtils.hideKeyboard(backImageView, context);
                break;
            case R.id.btn_confirm:
                returnSignature();
                KeyboardUtils.hideKeyboard(backImageView, context);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signature = getArguments().getString("flag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused when the view is recreated; it is first
        // detached from any old parent, because a view that already has a parent cannot be added
        // to another.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_signature, container, false);
            setTitle(R.string.signature_title);
            backImageView.setOnClickListener(this);
            signatureInput = (EditText) rootView.findViewById(R.id.et_content);
            signatureInput.setText(signature);
            // Requires a non-null signature argument, since length() is called on it.
            signatureInput.setSelection(signature.length());
            confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
            confirmButton.setOnClickListener(this);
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
    }
}
