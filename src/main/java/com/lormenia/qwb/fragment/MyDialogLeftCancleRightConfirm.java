/*
 * Two-button confirm dialog, configured only through its arguments bundle. onCreate reads the
 * bundle and sets the style and cancelability. onCreateView inflates the layout and applies the
 * content, optional message, button texts, one-button mode, clickable content and content colour.
 * Clicks go to the DialogCallback: cancel calls onNegative; OK, submit and the content text call
 * onPositive. The setters touch views directly, so they only work after onCreateView.
 */
package com.lormenia.qwb.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.DialogCallback;

public class MyDialogLeftCancleRightConfirm extends DialogFragment implements
        View.OnClickListener {
    /**
     * May be null, in which case every click is ignored; set it before the dialog is shown.
     */
    protected DialogCallback callback;
    private LinearLayout contentLayout;
    private TextView contentView, msgView;
    private Button okButton, cancelButton;
    private String contentRes, msgText;
    private boolean oneButton,unCancelable,contentClickable;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    private int buttonsTextRes;
    /**
     * A colour resource id, turned into a colour with getColor in onCreateView.
     */
    private int contentColor=R.color.text_title;
    private String contentText="";

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys are read as spelled. With no bundle the defaults hold: two buttons, cancelable,
        // content not clickable, layout button texts.
        Bundle args = getArguments();
        if (args != null) {
            contentRes = args.getString("mContentRes");
            msgText = args.getString("mMsg");
            oneButton=args.getBoolean("isOneButton");
            unCancelable=args.getBoolean("unCancleAble");
            contentClickable=args.getBoolean("content_text_clickable");
            buttonsTextRes=args.getInt("buttonsTextRes");
            // Falls back to the text_title colour when the key is absent.
            contentColor=args.getInt("conten_text_color",R.color.text_title);
            contentText=args.getString("conten_text");
        }
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog);
        // The dialog is cancelable unless "unCancleAble" was true.
        setCancelable(unCancelable==true?false:true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows;
        // onCreateView sets the same background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        if(cancelListener != null) cancelListener.onCancel(dialog);
        super.onCancel(dialog);
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(dismissListener != null) dismissListener.onDismiss(dialog);
        super.onDismiss(dialog);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_left_cancle_right_confirm, container, false);
        RelativeLayout rl1=(RelativeLayout)view.findViewById(R.id.rl_1);
        contentView=(TextView) view.findViewById(R.id.tv_content);
        msgView=(TextView)view.findViewById(R.id.tv_msg);
        // The message is shown only when both strings are non-empty. For content "A" with no
        // message, only the content is set and msgView keeps its layout visibility.
        if (!TextUtils.isEmpty(contentRes)&&!TextUtils.isEmpty(msgText)){
            setContentAndMsg(contentRes,msgText);
        }else {
            setContent(contentRes);
        }

        contentLayout = (LinearLayout) rl1.findViewById(R.id.mContenLayout);
        cancelButton = (Button)rl1.findViewById(R.id.mCancle);
        okButton=(Button) rl1.findViewById(R.id.mOK);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // 0 means no array was given, so the buttons keep the layout's texts.
        if (buttonsTextRes!=0){
            setButtonTexts(buttonsTextRes);
        }
        // One-button mode removes Cancel from the layout and gives OK a background drawn for a
        // lone button.
        if (oneButton){
            cancelButton.setVisibility(View.GONE);
            okButton.setBackgroundResource(R.drawable.circular_corner_dialog_one_botton);
        }
        // Content taps count as confirm only when "content_text_clickable" was set.
        if (contentClickable)
            contentView.setOnClickListener(this);
        contentView.setTextColor(getResources().getColor(contentColor));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }
    @Override
    public void onClick(View v) {
        if (callback != null) {
            switch (v.getId()) {
            case R.id.mCancle:
                callback.onNegative();
                break;
            case R.id.mOK:
            case R.id.mSubmit:
                callback.onPositive();
                break;
            case R.id.tv_content:
                callback.onPositive();
                break;
            }
        }
    }
    /**
     * Item 0 labels OK and, in two-button mode, item 1 labels Cancel. Any failure, such as a
     * one-item array in two-button mode, is rethrown as a RuntimeException with a fixed message.
     * It must run after onCreateView has found the buttons.
     */
    public void setButtonTexts(int arrayRes) {
        try {
            String[] array = getResources().getStringArray(arrayRes);
            if(oneButton){
                okButton.setText(array[0]);
            }else {
                okButton.setText(array[0]);
                cancelButton.setText(array[1]);
            }
        } catch (Exception e) {
            throw new RuntimeException(getString(R.string.runtime_exception_array));
        }

    }
    /**
     * Needs contentView, so it works only after onCreateView.
     */
    public void setContent(String content) {
        contentView.setText(content);
    }
    public void setContentAndMsg(String content,String msg) {
        contentView.setText(content);
        setMsg(msg);
    }

    /**
     * Makes the message view visible before writing the text.
     */
    public void setMsg(String msg) {
        if(msgView.getVisibility()!= View.VISIBLE){
            msgView.setVisibility(View.VISIBLE);
        }
        msgView.setText(msg);
    }

    /**
     * A callback written as its two buttons: the right one confirms, the left one cancels.
     */
    public abstract static class Callback implements DialogCallback {

        /**
         * Called through onPositive, which the OK, submit and clickable content views all trigger.
         */
        protected abstract void mRightClick();

        /**
         * Called through onNegative, which only the cancel button triggers.
         */
        protected abstract void mLeftClick();

        @Override
        public void onPositive() {
            mRightClick();
        }

        @Override
        public void onNegative() {
            mLeftClick();
        }
    }
}
