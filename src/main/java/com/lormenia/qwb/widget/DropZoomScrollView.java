/*
 * Stretches the first child of its inner layout taller while the user pulls down from the top of
 * the scroll, then animates it back on release. After inflation that grandchild is looked up once,
 * and the view becomes its own touch listener only if it exists. onTouch records the grandchild's
 * measured size on first use, passes the scaled pull distance to setZoom during moves, and calls
 * resetZoom on release.
 */
package com.lormenia.qwb.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 拥有拉伸回弹效果的ScrollView
 */
public class DropZoomScrollView extends ScrollView implements View.OnTouchListener {
	/**
	 * Y of the touch where the current pull started. It is captured on the first move seen while
	 * the view is scrolled to the top.
	 */
	private float touchStartY = 0;
	private View contentView;
	private int initialHeight;
	private int initialWidth;
	/**
	 * Once true, later moves skip the scroll-position check and keep measuring from the same start
	 * point.
	 */
	private Boolean dragging = false;

	public DropZoomScrollView(Context context) {
		super(context);
	}

	public DropZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DropZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initContentView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void initContentView() {
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		if (getChildAt(0) != null) {
			ViewGroup vp = (ViewGroup) getChildAt(0);
			if (vp.getChildAt(0) != null) {
				contentView = ((ViewGroup) getChildAt(0)).getChildAt(0);
				setOnTouchListener(this);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (initialHeight <= 0 || initialWidth <= 0) {
			initialWidth = contentView.getMeasuredWidth();
			initialHeight = contentView.getMeasuredHeight();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				dragging = false;
				resetZoom();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging) {
					if (getScrollY() != 0) {
						break;
					}
					touchStartY = ev.getY();
				}
				// Only 60% of the finger travel is applied, so a 100 px pull gives a delta of 60.
				// An upward pull gives a negative delta and is left to normal scrolling.
				int delta = (int) ((ev.getY() - touchStartY) * 0.6);
				if (delta < 0) {
					break;
				}
				dragging = true;
				setZoom(delta + 1);
				// Consuming the move keeps ScrollView from scrolling while the content is
				// stretched.
				return true;
		}
		return false;
	}

	public void resetZoom() {
		float initH = contentView.getMeasuredHeight() - initialHeight;

		// The duration is 0.7 ms per extra pixel, so 24 px of stretch animates for 16 ms.
		ValueAnimator anim = ObjectAnimator.ofFloat(0f, 1.0f).setDuration((long) (initH * 0.7));
		anim.addUpdateListener(new ZoomResetListener(this, initH));
		anim.start();
	}

	public void setZoom(float delta) {
		if (initialHeight > 0 && initialWidth > 0) {
			ViewGroup.LayoutParams params = contentView.getLayoutParams();
			params.width = initialWidth;
			// Height grows in proportion to delta over the width. With width 1000, height 400 and
			// setZoom(61), the height becomes 400 × 1061 / 1000, truncated to 424. The width stays
			// fixed.
			params.height = (int) (initialHeight * ((initialWidth + delta) / initialWidth));
			contentView.setLayoutParams(params);
		}
	}

}
