/*
 * Builds the parent view unchanged and then hides its R.id.tvTitle child.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lormenia.qwb.R;

/**
 * 条目自定义控件: the titled item without its title line. It reads the same attributes.
 */
public class MyItemActionView extends MyItemActionHasTitleView {

    public MyItemActionView(Context context) {
        this(context, null);
    }

    public MyItemActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GONE rather than INVISIBLE, so the title takes no space; the parent constructor has
        // already inflated tvTitle by this point.
        findViewById(R.id.tvTitle).setVisibility(GONE);
    }
}
