/*
 * setRoundCorner stores the clip size and radius and triggers a redraw. Each onDraw rebuilds the
 * rounded path at the current scroll offset and clips the canvas before the page draws.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView drawn inside a rounded rectangle of the given size and corner radius (pixels), which
 * follows the page as it scrolls.
 */
public class RoundCornerWebView extends WebView {

    private final Path clipPath = new Path();
    private int width, height, radius;

    public RoundCornerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundCorner(int width, int height, int radius) {
        this.width = width;
        this.height = height;
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0, which is the value before setRoundCorner is called, skips clipping, so
        // the page draws as usual.
        if (radius > 0) {
            clipPath.reset();
            // Offset by the scroll position because the canvas is already translated by it:
            // scrolled 200 down, the rectangle spans y 200 to 200 + height, which is the visible
            // area.
            clipPath.addRoundRect(new RectF(getScrollX(), getScrollY(), getScrollX() + width, getScrollY() + height),
                    radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
