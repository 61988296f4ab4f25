/*
 * Vertical layout that shows a text block sized to a fixed number of lines, above a right-aligned
 * row holding a toggle label and an arrow image. The constructor builds the child views, then
 * reads styled attributes and applies color, pixel size, line count and text. It then makes the
 * whole layout clickable through a ToggleClickListener. The line limit is finished by a
 * LineLimitTask that is posted to run later on the UI thread.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.Styleables;

/**
 * 扩展或者收起目录详情TextView
 */

public class ExpandTextView extends LinearLayout {

    protected TextView textView;
    protected TextView toggleTextView;
    protected ImageView arrowView;
    protected float textSize;
    protected int maxLines;
    protected String text;
    public int defaultColor = Color.GRAY;
    public int defaultTextSize = 12;
    public int defaultMaxLines = 4;

    LinearLayout buttonLayout;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must come first, since applyStyle writes to textView.
        initViews();
        applyAttributes(context, attrs);
        setClickListener();
    }

    protected void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.MoreTextStyle); // 获取自定义属性
        // 取出自定义属性并赋值
        int color = a.getColor(1, defaultColor);
        // The default of 12 is taken as pixels, because applyStyle sets the size with
        // COMPLEX_UNIT_PX.
        textSize = a.getDimensionPixelSize(0,defaultTextSize);
        maxLines = a.getInt(2,defaultMaxLines);
        // May be null when the attribute is absent, which leaves the text view empty.
        text = a.getString(3);
        applyStyle(color, textSize, maxLines, text);
        a.recycle();
    }

    protected void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);
        textView = new TextView(getContext());
        addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(HORIZONTAL);
        buttonLayout.setGravity(Gravity.RIGHT);

        final int padding = dpToPx(getContext(), 5);
        LinearLayout.LayoutParams paddingLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        toggleTextView = new TextView(getContext());
        toggleTextView.setText("展开");
        toggleTextView.setPadding(padding, padding, padding, padding);
        buttonLayout.addView(toggleTextView);

        arrowView = new ImageView(getContext());
        arrowView.setPadding(padding, padding, padding, padding);
        arrowView.setImageResource(R.drawable.arrow_down);
        // Only the arrow gets explicit wrap-content params; the label uses the row's defaults.
        buttonLayout.addView(arrowView, paddingLayoutParams);

        addView(buttonLayout);
    }

    protected void applyStyle(int color, float textSize, int maxLines, String text) {
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(text);
        // Fixes the height to whole lines: with a 40 px line height and 4 lines, the view is 160
        // px tall.
        textView.setHeight(textView.getLineHeight() * maxLines);
        // Queued with post, so it runs on the UI thread after the constructor returns.
        post(new LineLimitTask(this, maxLines));
    }

    protected void setClickListener() {
        this.setOnClickListener(new ToggleClickListener(this));
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
