/*
 * Lays out a horizontal row from an inflated layout and reads the XML android:text into the type
 * label. It keeps the type, message and second-line TextViews so the setters can style or fill
 * each one.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;

/**
 * One row of an official action's details: a coloured type label on the left (its first text from
 * the layout's android:text), the message, and a second line under it (R.id.tv_second).
 */
public class OfficialActionDistrictMsgView extends LinearLayout {

    private final TextView typeText;
    private final TextView msgText;
    private final TextView secondText;

    public OfficialActionDistrictMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        View.inflate(context, R.layout.widget_official_action_district_msg, this);
        typeText = (TextView) findViewById(R.id.district_msg_type);
        msgText = (TextView) findViewById(R.id.district_msg_text);
        secondText = (TextView) findViewById(R.id.tv_second);
        // Read after the views are found, so the XML text lands on the type label; if the
        // attribute is absent, getText returns null and the label is empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        typeText.setText(a.getText(0));
        // The TypedArray must be recycled after use.
        a.recycle();
    }

    public void setTypeText(String text) {
        typeText.setText(text);
    }

    /**
     * Takes a colour value, not a resource id.
     */
    public void setTypeColor(int color) {
        typeText.setTextColor(color);
    }

    public void setTypeTextTopDrawableResource(int resId) {
        // Puts the drawable above the type text at its intrinsic size; a resId of 0 means no
        // drawable, so it clears that slot.
        typeText.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void setMsgText(String text) {
        msgText.setText(text);
    }

    public void setMsgColor(int color) {
        msgText.setTextColor(color);
    }

    public void setSecondText(String text) {
        secondText.setText(text);
    }

    public void setSecondTextFromHtml(String html) {
        // Renders simple HTML tags as styled text, and plain text passes through unchanged.
        secondText.setText(Html.fromHtml(html));
    }
}
