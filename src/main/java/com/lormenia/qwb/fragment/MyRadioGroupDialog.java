/*
 * Shows a bottom-anchored, nearly full-width dialog whose radio options are added at runtime, each
 * button's id being its index in the source list. onCreate reads optional resource ids from the
 * arguments, onCreateView applies them to the inflated layout, and onActivityCreated sizes the
 * window before calling onDialogReady to fill the group. A checked option reaches
 * onCheckedChanged, which forwards the index to the Callback set by showDialog, while the submit
 * button routes to submit(). Page start and end are reported to both analytics services under the
 * class's simple name.
 */
package com.lormenia.qwb.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.callback.DialogCallback;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ScreenUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Bottom-anchored dialog that lists radio options built at runtime. Subclasses add the options in
 * onDialogReady and handle the submit button through the DialogCallback methods; a plain dialog
 * shown through showDialog lists the items of its Callback and hands it the chosen position.
 */
public class MyRadioGroupDialog extends BaseDialogFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, DialogCallback {

    /**
     * 提交按钮的文字
     **/
    protected int submitTextRes = R.string.cancel;
    /**
     * 单选项的文字颜色
     **/
    protected int textColorRes = R.color.primary_color;

    /**
     * 提交按钮的文字颜色
     **/
    protected int buttonTextColorRes = R.color.primary_color;

    /**
     * 无列表项显示的字符串
     **/
    protected int noItemsTextRes = R.string.no_items;

    /**
     * 页面标记
     **/
    protected static final String pageTag = MyRadioGroupDialog.class.getSimpleName();

    /**
     * Looked up in onCreateView; the add methods and onDialogReady use it, so they must run after
     * the view exists.
     */
    protected RadioGroup radioGroup;
    protected ProgressBar progressBar;
    protected TextView noItemsText;

    /**
     * Runs at the end of onActivityCreated, after radioGroup is set; by default it lists the
     * Callback's items and adds nothing when there is no Callback or its items are null.
     */
    protected void onDialogReady() {
        if (callback != null && callback.items != null) {
            addItemsFromArray(callback.items);
        }
    }

    /** Items and choice handler of a plain dialog (see showDialog). */
    public abstract static class Callback {
        /**
         * Null when the no-argument constructor is used, in which case onDialogReady adds no
         * options.
         */
        final String[] items;

        public Callback() {
            this(null);
        }

        public Callback(String[] items) {
            this.items = items;
        }

        /**
         * Receives the checked button's id, which equals the option's index because
         * createRadioButton takes the loop counter as the id.
         */
        protected abstract void getSelected(RadioGroup radioGroup, int position);
    }

    private Callback callback;

    /**
     * The callback is assigned before show, so it is in place when onActivityCreated later calls
     * onDialogReady.
     */
    public static void showDialog(MyRadioGroupDialog dialog, FragmentManager fm, Callback callback, String tag) {
        dialog.callback = callback;
        dialog.show(fm, tag);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is the option index, e.g. with items {"A","B","C"} a tap on "B" passes 1; with
        // no Callback the change is ignored.
        if (callback != null) {
            callback.getSelected(group, checkedId);
        }
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        // Cancelling only closes the dialog; no selection is reported.
        dismiss();
    }

    protected void addItemsFromList(List<String> items) {
        // Ids restart at 0 on every call, so two lists added to the same group give their buttons
        // the same ids.
        for (int i = 0; i < items.size(); i++) {
            radioGroup.addView(createRadioButton(i, items.get(i)));
        }
    }

    protected void addItemsFromArray(String[] items) {
        for (int i = 0; i < items.length; i++) {
            radioGroup.addView(createRadioButton(i, items[i]));
        }
    }

    protected View createRadioButton(int id, String title) {
        // Each option is inflated from its own layout and given the option colour settled in
        // onCreate.
        RadioButton button = (RadioButton) View.inflate(context, R.layout.item_leave_message_radio_button, null);
        button.setId(id);
        button.setText(title);
        button.setTextColor(getResources().getColor(textColorRes));
        button.setLayoutParams(new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0f
        ));

        return button;
    }

    @Override
    public void onSubmitted() {

    }

    // ===========================================================
    // Override methods
    // ===========================================================
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Dialog gravity
        Window window = getDialog().getWindow();
        // The dialog's window exists by this callback, so gravity, animation and size are set
        // here, before the options are added.
        window.setGravity(Gravity.BOTTOM);

        // Dialog Style
        window.setWindowAnimations(R.style.Dialog_Anim);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is the screen width less 30dp in pixels; for example, at a density of 3 a 1080px
        // screen leaves 990px.
        params.width = ScreenUtils.getDisplayMetrics(getActivity()).widthPixels
                - ScreenUtils.dip2px(getActivity(), 30);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Called last, so code adding options sees a configured window and an existing radioGroup.
        onDialogReady();
    }

    /**
     * Handles the submit button click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSubmit:
                // Only the submit button is handled here; no check is made on which option is
                // selected.
                submit();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);

        // Bundle.getInt returns 0 for a missing key, so 0 means "not given" and the field keeps
        // its default.
        Bundle bundle = getArguments();

        Logger.logDebug("bundle" + bundle);
        if (bundle != null) {
            int submitTextRes = bundle.getInt("SubmitTextRes");
            this.submitTextRes = (submitTextRes == 0) ? this.submitTextRes : submitTextRes;
            int textColorRes = bundle.getInt("TextColorRes");
            this.textColorRes = (textColorRes == 0) ? this.textColorRes : textColorRes;

            // A missing button colour falls back to textColorRes, which may already hold the
            // bundle's value; e.g. passing only TextColorRes colours the button the same way.
            int buttonTextColorRes = bundle.getInt("mButtonTextColorRes");
            this.buttonTextColorRes = (buttonTextColorRes == 0) ? this.textColorRes
                    : buttonTextColorRes;
            int noItemsTextRes = bundle.getInt("NoItemsTextRes");
            this.noItemsTextRes = (noItemsTextRes == 0) ? this.noItemsTextRes : noItemsTextRes;
            Logger.logDebug(bundle.getInt("SubmitTextRes") + ":"
                    + bundle.getInt("TextColorRes"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_message, container, false);

        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        noItemsText = (TextView) view.findViewById(R.id.noItems);
        // noItemsText and progressBar are only looked up here; this class never changes their
        // visibility.
        noItemsText.setText(noItemsTextRes);

        Button submit = (Button) view.findViewById(R.id.mSubmit);
        submit.setBackgroundResource(R.drawable.white_bg_selector);
        submit.setText(submitTextRes);
        submit.setTextColor(getResources().getColor(buttonTextColorRes));
        submit.setOnClickListener(this);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the start calls in onResume under the same pageTag.
        MobclickAgent.onPageEnd(pageTag);
        TCAgent.onPageEnd(context,pageTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageTag);
        TCAgent.onPageStart(context, pageTag);
    }
}
