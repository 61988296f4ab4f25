/*
 * Inflates a title bar into itself and keeps its left text, right text and right icon. It offers
 * setters and two click routes. setClickListener shows the icon and attaches a plain View listener
 * to it. setOnRightClickListener wraps a ClickCallback around the right text. The icon keeps
 * whatever visibility the layout gives it until setClickListener makes it visible.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;

/**
 * 面板: a vertical panel headed by a title bar (left title, right text, right icon). Children
 * from the layout and those added later go below the title bar.
 */
public class MyPanelView extends LinearLayout {

    /**
     * Receives taps on the right text, along with the panelType given at registration, so one
     * callback can serve several panels.
     */
    public interface ClickCallback {
        void onClickTitleRight(int panelType);
    }

    private final TextView textLeft;
    private final TextView textRight;
    private final ImageView imageRight;

    public MyPanelView(Context context) {
        this(context, null);
    }

    public MyPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated before the layout's own children are added, so the title bar stays first.
        View.inflate(context, R.layout.widget_my_panel_view, this);
        textLeft = (TextView) findViewById(R.id.panel_text_left);
        textRight = (TextView) findViewById(R.id.panel_text_right);
        imageRight = (ImageView) findViewById(R.id.ivRight);
    }

    public void setTextLeft(String text) {
        textLeft.setText(text);
    }

    public void setTextLeft(int resId) {
        textLeft.setText(resId);
    }

    public void setTextRight(int resId) {
        textRight.setText(resId);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setTextRightVisible(int visibility) {
        textRight.setVisibility(visibility);
    }

    /**
     * Shows the right icon and sends its clicks to the listener, with the given id as the icon's
     * tag under R.id.ivRight.
     */
    public void setClickListener(View.OnClickListener listener, int id) {
        imageRight.setVisibility(VISIBLE);
        // A keyed tag, so the listener reads the id with getTag(R.id.ivRight) and the view's plain
        // tag stays free.
        imageRight.setTag(R.id.ivRight, id);
        imageRight.setOnClickListener(listener);
    }

    /**
     * A click on the right text calls back with the given panel type.
     */
    public void setOnRightClickListener(final ClickCallback callback, final int panelType) {
        textRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is not checked for null, so a null callback fails only when the
                // text is tapped.
                callback.onClickTitleRight(panelType);
            }
        });
    }
}
