/*
 * Builds a title-less dialog from a layout and keeps handles on its spinner, message line and root
 * view, with a setter for each. show(String) sets the message and then shows the dialog. Because
 * the window background is transparent, the only background that appears is the layout's own,
 * which setBackgroundResource can change.
 */
package com.lormenia.qwb.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormenia.qwb.R;

/**
 * 加载对话框: a spinner over one line of message. The back key cancels it, a touch outside does
 * not; callers change both with setCancelable / setCanceledOnTouchOutside.
 */
public class LoadingDialog extends Dialog {

    private final View rootView;
    private final ProgressBar progressBar;
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = View.inflate(context, R.layout.widget_loading_dialog, null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading_progress);
        messageView = (TextView) rootView.findViewById(R.id.loading_message);
        setContentView(rootView);
        // The transparent window background removes the dialog's default frame, so only the root
        // view's background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    /**
     * An empty or null message hides the text line, leaving the spinner alone.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; the result messages of LoadingWidget hide the spinner
     * this way.
     */
    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    public void setBackgroundResource(int resId) {
        rootView.setBackgroundResource(resId);
    }

    public void show(String message) {
        // The message is set first, so an empty one is already hidden when the dialog appears.
        setMessage(message);
        show();
    }
}
