/*
 * Animates a view's layout-params height with a ValueAnimator, writing each value and requesting
 * layout on every frame. Expanding first measures the view's full content height at its current
 * width or its parent's. Collapsing starts from the current height. At the end an expanded view
 * switches to WRAP_CONTENT, a collapsed one keeps collapsedHeight, and then the listener is told.
 */
package com.lormenia.qwb.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Height animations: a view grows from collapsedHeight to its full height, or shrinks back to
 * collapsedHeight (0 hides it).
 */
public class ViewAnimUtils {

	public interface OnViewAnimListener {

		void onAnimCompelted(boolean isExpand);

	}

	/** Runs the animation; the listener (may be null) is told when it has ended. */
	public static void animate(final View view, final OnViewAnimListener listener, int collapsedHeight,
			final boolean expand, int duration)
	{
		int from, to;
		if (expand) {
			// A view collapsed to 0 may have no width yet, so the parent's width is used. The
			// height is measured unconstrained to get the full content height.
			int width = view.getWidth() > 0 ? view.getWidth() : ((View) view.getParent()).getWidth();
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			from = collapsedHeight;
			to = view.getMeasuredHeight();
		} else {
			from = view.getHeight();
			to = collapsedHeight;
		}
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				// The view must already have layout params, that is be added to a parent, before
				// animate is called.
				view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
				view.requestLayout();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation)
			{
				if (expand)
					view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				view.requestLayout();
				if (listener != null)
					listener.onAnimCompelted(expand);
			}
		});
		animator.start();
	}

}
