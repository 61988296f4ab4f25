/*
 * Decides whether an ExpandTextView needs its expand button by comparing the text's laid-out line
 * count with a limit; it reads the view's fields directly.
 */
package com.lormenia.qwb.widget;

/**
 * Runs once the text is laid out: the expand button is shown only when the text has more lines
 * than the limit.
 */
class LineLimitTask implements Runnable {

    private final ExpandTextView view;
    private final int maxLines;

    LineLimitTask(ExpandTextView view, int maxLines) {
        this.view = view;
        this.maxLines = maxLines;
    }

    @Override
    public void run() {
        // Equal counts hide the button: 3 lines with a limit of 3 gives GONE, and 4 lines gives
        // VISIBLE.
        view.buttonLayout.setVisibility(view.textView.getLineCount() > maxLines ? ExpandTextView.VISIBLE : ExpandTextView.GONE);
    }
}
