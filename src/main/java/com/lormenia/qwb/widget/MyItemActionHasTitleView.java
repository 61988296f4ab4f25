/*
 * Row item inflated from a fixed layout, with a text, logo, title, red dot, arrow and divider
 * line. The constructor inflates the layout and looks up the children first, then reads styled
 * attributes and applies them through the public setters. Callers can also use those setters
 * afterwards to change each part.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.Styleables;

/**
 * 带标题的条目自定义控件
 */
public class MyItemActionHasTitleView extends LinearLayout {

    private TextView textView;
    private ImageView logoView;
    private TextView titleView;
    private ImageView redDotView;
    private ImageView arrowView;
    private View lineView;
    private RelativeLayout contentLayout;


    public MyItemActionHasTitleView(Context context) {
        this(context, null);
    }

    public MyItemActionHasTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the attributes are applied, since every setter uses a looked-up child
        // view.
        initViews(context);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.MyItemActionView);
        // -1 marks a missing image, so the logo from the layout is kept.
        int img = a.getResourceId(0, -1);
        String text = a.getString(1);
        boolean singleLine = a.getBoolean(2, true);
        // Passed straight to setVisibility, so the value must be View.VISIBLE (0), INVISIBLE (4)
        // or GONE (8); the divider defaults to hidden and the arrow to shown.
        int lineVisibility = a.getInteger(3, View.GONE);
        int arrowVisibility = a.getInteger(4, View.VISIBLE);

        setLineVisibility(lineVisibility);
        setArrowVisiblity(arrowVisibility);
        setTextSingLine(singleLine);
        if (img != -1) {
            setImgResource(img);
        }
        // Empty or missing text leaves whatever text the layout itself sets.
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
        a.recycle();
    }

    public void setArrowVisiblity(int arrowVisibility) {
        arrowView.setVisibility(arrowVisibility);
    }

    private void initViews(Context context) {
        // Inflated with this view as root, so the layout's children become children of this
        // LinearLayout.
        final View item_simple = View.inflate(context, R.layout.item_my_item_has_title_view, this);
        textView = (TextView) item_simple.findViewById(R.id.tv_text);
        titleView = (TextView) item_simple.findViewById(R.id.tvTitle);
        logoView = (ImageView) item_simple.findViewById(R.id.iv_logo);
        redDotView = (ImageView) item_simple.findViewById(R.id.iv_my_red_dot);
        arrowView = (ImageView) item_simple.findViewById(R.id.iv_arrow);
        contentLayout = (RelativeLayout) item_simple.findViewById(R.id.rl_0);
        lineView = item_simple.findViewById(R.id.line1);
    }

    public void setImgResource(int logoId) {
        logoView.setImageResource(logoId);
    }

    public void setText(int textId) {
        textView.setText(textId);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextSingLine(boolean singleLine) {
        textView.setSingleLine(singleLine);
    }

    public void setLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }

    public void setRedDotVisible(int visibility) {
        redDotView.setVisibility(visibility);
    }

    public void setRedDotVisible(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden dot takes no space.
        if (isShow) {
            setRedDotVisible(View.VISIBLE);
        } else {
            setRedDotVisible(View.GONE);
        }
    }

    public void setTitleText(String title) {
        // Shows the title on every call; nothing in this class hides it again.
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }
}
