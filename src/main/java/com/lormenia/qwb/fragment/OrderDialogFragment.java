/*
 * Lays out a reusable dialog from my_base_dialog with a title, an OK button and an optional cancel
 * button. Its behavior is set through the argument keys mContentRes, isOneButton, unCancleAble and
 * buttonsTextRes. Subclasses supply the DialogCallback methods, and the title and button setters
 * work only once onCreateView has found the views.
 */
package com.lormenia.qwb.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.listener.DialogCallback;

/**
 * Abstract dialog base. Clicks are dispatched to onConfirm or onCancelClick with the args from
 * setCallbackArgs. Configuration is read from arguments in onCreate.
 */
public abstract class OrderDialogFragment extends DialogFragment implements View.OnClickListener,DialogCallback {

    /**
     * When true, the cancel button is hidden, the OK button gets the single-button background, and
     * setButtonTexts uses only the first string.
     */
    private boolean oneButton;
    /**
     * When true, setCancelable(false) stops the back key and outside taps from cancelling the
     * dialog.
     */
    private boolean unCancelable;
    private int contentRes;
    private int buttonsTextRes;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;

    private LinearLayout contentLayout;
    private ProgressBar progressBar;
    private TextView titleView;
    private TextView messageView;
    private Button okButton;
    private Button cancelButton;

    /**
     * Null until setCallbackArgs is called, and passed unchanged to onConfirm and onCancelClick,
     * so those may receive null.
     */
    private Object[] callbackArgs;

    public void setButtonTexts(int arrayRes){
        // Needs okButton, and cancelButton unless oneButton is set, so it can run only after
        // onCreateView. In two-button mode a one-entry array changes neither button. Any failure,
        // such as an unknown resource or an empty array, is rethrown as a RuntimeException asking
        // for a string array with the confirm text first and the cancel text second.
        try {
            String[] texts = getResources().getStringArray(arrayRes);
            if (oneButton) {
                okButton.setText(texts[0]);
            }else if (texts.length>=2){
                okButton.setText(texts[0]);
                cancelButton.setText(texts[1]);
            }
        }catch (Exception e){
            throw new RuntimeException("需要一个String Array Resources （0确定，1取消）");
        }

    }

    /**
     * 设置对话框内容
     */
    public void setTitle(String title) {
        // titleView is set only in onCreateView, so calling this earlier fails.
        titleView.setText(title);
    }


    /**
     * 设置对话框内容
     */
    public void setTitleRes(int titleRes) {
        setTitle(getString(titleRes));
    }


    /**
     * 设置传给#onConfirm的参数
     */
    public void setCallbackArgs(Object... args) {
        // Called with no arguments, this stores an empty array rather than null.
        this.callbackArgs = args;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The external listener runs before the framework's own cancel handling.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        // mSubmit and mOK both confirm, but onCreateView attaches this listener only to mCancle
        // and mOK.
        switch (v.getId()) {
            case R.id.mSubmit:
                onConfirm(callbackArgs);
                break;
            case R.id.mCancle:
                onCancelClick(callbackArgs);
                break;
            case R.id.mOK:
                onConfirm(callbackArgs);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle is used unchecked, so it must be set before the dialog is created;
        // missing keys read as 0 or false, which means no title resource, default button texts,
        // two buttons and cancelable.
        Bundle paras = getArguments();
        contentRes = paras.getInt("mContentRes");
        oneButton = paras.getBoolean("isOneButton");
        unCancelable = paras.getBoolean("unCancleAble");
        buttonsTextRes = paras.getInt("buttonsTextRes");
        // setStyle must run before the dialog itself is created, which is why it is called here in
        // onCreate rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        setCancelable(!unCancelable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_base_dialog, container, false);
        RelativeLayout contentView = (RelativeLayout) v.findViewById(R.id.rl_1);
        titleView = (TextView) v.findViewById(R.id.tv_content);
        messageView = (TextView) v.findViewById(R.id.tv_msg);
        // 0 means no title resource was given, and the title view keeps its layout text.
        if (contentRes != 0) {
            setTitleRes(contentRes);
        }

        contentLayout = (LinearLayout) contentView.findViewById(R.id.mContenLayout);

        cancelButton = (Button) contentView.findViewById(R.id.mCancle);
        okButton = (Button) contentView.findViewById(R.id.mOK);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        if (buttonsTextRes != 0) {
            setButtonTexts(buttonsTextRes);
        }
        if (oneButton) {
            cancelButton.setVisibility(View.GONE);
            okButton.setBackgroundResource(R.drawable.circular_corner_dialog_one_botton);
        }

        progressBar = (ProgressBar) contentView.findViewById(R.id.progressbar);

        // A transparent window background keeps the default dialog frame from showing around the
        // layout's own background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }
}
