/*
 * Maps each animation frame to the stretch that remains and passes it to the scroll view's
 * setZoom.
 */
package com.lormenia.qwb.widget;

import android.animation.ValueAnimator;

/**
 * Shrinks the stretched content of a DropZoomScrollView back to its first size as the animation
 * runs from 0 to 1.
 */
class ZoomResetListener implements ValueAnimator.AnimatorUpdateListener {

    private final DropZoomScrollView scrollView;
    private final float extraHeight;

    ZoomResetListener(DropZoomScrollView scrollView, float extraHeight) {
        this.scrollView = scrollView;
        this.extraHeight = extraHeight;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        // Expects the animator to yield Float values: extraHeight 120 at fraction 0.25 gives 90,
        // and fraction 1 gives 0.
        scrollView.setZoom(extraHeight - extraHeight * fraction);
    }
}
