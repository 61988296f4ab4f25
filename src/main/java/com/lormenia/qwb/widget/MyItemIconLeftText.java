/*
 * Builds a horizontal row in code, an ImageView followed by a TextView, both wrapping their
 * content and centred vertically. Its setters pass straight through to one child. The icon has to
 * be made visible with setImageVisible, because setting an image alone does not show it.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text with an icon on its left. The icon starts hidden (GONE).
 */
public class MyItemIconLeftText extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public MyItemIconLeftText(Context context) {
        this(context, null);
    }

    public MyItemIconLeftText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        imageView = new ImageView(context);
        // GONE leaves no gap on the left of a row without an icon.
        imageView.setVisibility(GONE);
        addView(imageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView = new TextView(context);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 4dp gap converted to pixels and truncated toward zero: at a density of 3.0 this is 12
        // px.
        textParams.leftMargin = (int) (4 * getResources().getDisplayMetrics().density);
        addView(textView, textParams);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setImageVisible(int visibility) {
        imageView.setVisibility(visibility);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setTextColorResource(int colorRes) {
        // Takes a colour resource id, not a colour value.
        textView.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * The size is a dimension resource, applied in pixels.
     */
    public void setTextSizeDimension(int dimenRes) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenRes));
    }
}
