/*
 * Implements EmptyStateView with three states over an inflated layout. Loading shows only the
 * spinner. No-data and net-error both go through showState, each with its own image and text ids.
 * showContent hides the whole view. The ids must be given through setResources before a state is
 * shown, or the state appears blank. Once setButtons shows the button row, none of the state
 * methods hides it.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.interfaces.ViewClickListener;

/**
 * 无数据页面, image and text centred: shows the "no data" or the "request failed" resources, or a
 * spinner while loading. It fills its parent and starts hidden (GONE) until a state is shown.
 */
public class MyNoneDataViewByCenterImg extends LinearLayout implements EmptyStateView {

    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final TextView textView;
    private final View buttonLayout;
    /**
     * Drawable and string resource ids, 0 until setResources is called.
     */
    private int noDataImage, noDataText, errorImage, errorText;
    /**
     * The image visibility for the no-data and error states, remembered so the choice made through
     * setImgsVisible or setButtons survives a switch of states; showLoading leaves it unchanged.
     */
    private int imgsVisibility = VISIBLE;

    public MyNoneDataViewByCenterImg(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Set here so the view fills its parent even when it is added without explicit layout
        // params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View.inflate(context, R.layout.widget_none_data_center_img, this);
        progressBar = (ProgressBar) findViewById(R.id.none_data_progress);
        imageView = (ImageView) findViewById(R.id.none_data_img);
        textView = (TextView) findViewById(R.id.none_data_text);
        buttonLayout = findViewById(R.id.none_data_buttons);
        setVisibility(GONE);
    }

    @Override
    public void setResources(int noDataImage, int noDataText, int errorImage, int errorText) {
        this.noDataImage = noDataImage;
        this.noDataText = noDataText;
        this.errorImage = errorImage;
        this.errorText = errorText;
    }

    @Override
    public void showNoData() {
        showState(noDataImage, noDataText);
    }

    @Override
    public void showNetError() {
        showState(errorImage, errorText);
    }

    @Override
    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        imageView.setVisibility(GONE);
        textView.setVisibility(GONE);
    }

    @Override
    public void showContent() {
        setVisibility(GONE);
    }

    /**
     * Visibility of the image in the no-data and error states (the spinner is not affected).
     */
    public void setImgsVisible(int visibility) {
        imgsVisibility = visibility;
        // While the spinner is showing, the image stays hidden, and the stored value is applied at
        // the next showState.
        if (progressBar.getVisibility() != VISIBLE) {
            imageView.setVisibility(visibility);
        }
    }

    /**
     * Adds two buttons under the text; both send their clicks to the listener (tell them apart by
     * R.id.none_data_left / R.id.none_data_right). imgVisibility is applied as in setImgsVisible.
     * Returns this view.
     */
    public View setButtons(int leftText, int rightText, ViewClickListener listener, int imgVisibility) {
        Button left = (Button) findViewById(R.id.none_data_left);
        Button right = (Button) findViewById(R.id.none_data_right);
        left.setText(leftText);
        right.setText(rightText);
        // Both buttons share one listener, which receives the clicked Button and can switch on its
        // id.
        left.setOnClickListener(listener);
        right.setOnClickListener(listener);
        buttonLayout.setVisibility(VISIBLE);
        setImgsVisible(imgVisibility);
        return this;
    }

    private void showState(int image, int text) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        imageView.setVisibility(imgsVisibility);
        textView.setVisibility(VISIBLE);
        // 0 means no resource was given: the image or text stays empty.
        if (image != 0) {
            imageView.setImageResource(image);
        } else {
            // Clearing is needed because an earlier state may have left its image in this view.
            imageView.setImageDrawable(null);
        }
        if (text != 0) {
            textView.setText(text);
        } else {
            // Likewise clears text left by an earlier state.
            textView.setText(null);
        }
    }
}
