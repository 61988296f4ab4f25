/*
 * Draws four translucent black rectangles around a square frame and a white two-pixel outline on
 * that frame, all computed from the view's current size and the top bar height. The margin getters
 * expose the same numbers so the picture can be positioned to match. The one-shot callback fires
 * at the end of the first onDraw, when the size is known.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The overlay of the picture clipper: everything outside a centred square (the clip frame) below
 * the top bar is dimmed. The callback is told once the frame has been drawn the first time.
 */
public class ClipImageView extends View {

	/** Told when the clip frame is first on screen, so the picture can be fitted into it. */
	public interface ClipCallback {
		void onClipDrawn();
	}

	private final Paint shadePaint = new Paint();
	private final Paint framePaint = new Paint();
	private int topBarHeight;
	private ClipCallback callback;
	private boolean drawn;

	public ClipImageView(Context context) {
		super(context);
		shadePaint.setColor(0xaa000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2);
	}

	public void setCustomTopBarHeight(int height) {
		topBarHeight = height;
	}

	public void setClipCallback(ClipCallback callback) {
		this.callback = callback;
	}

	/** The frame is a square of the view's width less a tenth on each side. */
	public int getClipWidth() {
		// A 1000-pixel-wide view gives an 800-pixel frame with 100-pixel side margins.
		return getWidth() * 8 / 10;
	}

	public int getClipHeight() {
		return getClipWidth();
	}

	public int getClipLeftMargin() {
		return (getWidth() - getClipWidth()) / 2;
	}

	public int getClipTopMargin() {
		// Centres the frame in the space below the top bar: a height of 1600 and a top bar of 100
		// put its top at 100 + (1600 - 100 - 800) / 2 = 450.
		return topBarHeight + (getHeight() - topBarHeight - getClipHeight()) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getClipLeftMargin();
		int top = getClipTopMargin();
		int right = left + getClipWidth();
		int bottom = top + getClipHeight();
		// The shade is drawn above, below, left and right of the frame; the area under the top bar
		// is left undimmed.
		canvas.drawRect(0, topBarHeight, getWidth(), top, shadePaint);
		canvas.drawRect(0, bottom, getWidth(), getHeight(), shadePaint);
		canvas.drawRect(0, top, left, bottom, shadePaint);
		canvas.drawRect(right, top, getWidth(), bottom, shadePaint);
		canvas.drawRect(left, top, right, bottom, framePaint);
		// drawn is never reset, so the callback fires at most once per view, even if a callback is
		// set again later or the size changes.
		if (!drawn && callback != null) {
			drawn = true;
			callback.onClipDrawn();
		}
	}
}
