/*
 * Frame layout that holds one content view, either inflated from a layout resource attribute or
 * set later. It animates itself open or closed through ViewAnimUtils, and clears any running
 * animation before starting a new one.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lormenia.qwb.Styleables;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.ViewAnimUtils;
import com.lormenia.qwb.utils.Logger;

/**
 * 展开和收起动画
 */

public class ExpandView extends FrameLayout {

    private int layoutResId;// 布局 Id
    int collapsedHeight; //收起高度
    int expandedHeight;  //展开高度
    private int animDuration = 300; // 动画时间

    public ExpandView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ExpandView(Context context,AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ExpandView);
        layoutResId = a.getResourceId(0, 0);
        Logger.log("________ExpandView(Context context, AttributeSet attrs)_____" + getMeasuredHeight());
        a.recycle();

        // A zero id means no layout attribute was given, which is also the case with the null
        // attrs from the one-argument constructor. The view then stays empty until setContentView
        // is called.
        if (layoutResId != 0) {
            inflateContent();
        }
    }

    public ExpandView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 收起动画
    public void collapse() {
        clearAnimation();
        ViewAnimUtils.animate(this, null, collapsedHeight, false, animDuration);
    }

    // 展开动画
    public void expand() {
        clearAnimation();
        // Made visible before animating so the opening animation can be seen.
        setVisibility(VISIBLE);
        ViewAnimUtils.animate(this, null, collapsedHeight, true, animDuration);
    }

    private void inflateContent() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the root's XML layout params are dropped and addView gives
        // it FrameLayout defaults.
        View view = inflater.inflate(layoutResId, null);
        setContentView(view);
    }

    public void setContentView(View view) {
        removeAllViews();
        addView(view);
    }

    public void runDelayed(int value) {
        ThreadUtils.postDelayed(new DelayedShowTask(this, value), 100L);
    }
}
