/*
 * Inflates a two-text layout into itself, copies the XML android:text attribute into the left text
 * once, and keeps the right text for setTextRight.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;

/**
 * One line of a payment summary: the label from the layout's android:text on the left, the value
 * set in code on the right.
 */
public class MyItemPayingItemView extends LinearLayout {

    private final TextView textRight;

    public MyItemPayingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.widget_paying_item, this);
        // Only android:text is read; when the attribute is absent, a.getText(0) returns null and
        // the label stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        ((TextView) findViewById(R.id.paying_text_left)).setText(a.getText(0));
        // The TypedArray must be recycled after use.
        a.recycle();
        textRight = (TextView) findViewById(R.id.paying_text_right);
    }

    public void setTextRight(String text) {
        textRight.setText(text);
    }
}
