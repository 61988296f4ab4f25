/*
 * Clips the ImageView's normal drawing to a circle centred in the area inside the padding, with a
 * radius of half the shorter side.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest circle that fits its padded bounds (used for avatars).
 */
public class CircleImageView extends ImageView {

    /**
     * Reused and reset on every draw rather than allocated in onDraw.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        clipPath.reset();
        // With a 120 by 80 view and 10 padding all round, the inner area is 100 by 60, so the
        // circle is centred at 60, 40 with radius 30.
        clipPath.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
        // save and restore confine the clip to the image drawing; anything drawn after this onDraw
        // is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
