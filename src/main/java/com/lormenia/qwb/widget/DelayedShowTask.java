/*
 * Writes the given height into an ExpandView's collapsedHeight field, then calls expand on it,
 * each time the task runs.
 */
package com.lormenia.qwb.widget;

/**
 * Takes the given height as the view's collapsed height and then plays the expand animation.
 */
class DelayedShowTask implements Runnable {

    private final ExpandView view;
    private final int height;

    DelayedShowTask(ExpandView view, int height) {
        this.view = view;
        this.height = height;
    }

    @Override
    public void run() {
        view.collapsedHeight = height;
        view.expand();
    }
}
