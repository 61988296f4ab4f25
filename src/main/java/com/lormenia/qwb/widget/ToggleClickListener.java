/*
 * One listener per ExpandTextView keeps the open or closed state itself, starting closed, and
 * reads and sets that view's fields directly on each click.
 */
package com.lormenia.qwb.widget;

import android.view.View;

/**
 * Each click switches the text between all its lines and the line limit, turning the arrow and
 * the button text to match.
 */
class ToggleClickListener implements View.OnClickListener {

    private final ExpandTextView view;
    private boolean expanded;

    ToggleClickListener(ExpandTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        int lines = expanded ? view.textView.getLineCount() : view.maxLines;
        // The height is line height times a line count: expanded with 8 lines of 40 px gives 320
        // px, and collapsed uses maxLines instead.
        view.textView.setHeight(view.textView.getLineHeight() * lines);
        view.toggleTextView.setText(expanded ? "收起" : "展开");
        view.arrowView.setRotation(expanded ? 180 : 0);
    }
}
