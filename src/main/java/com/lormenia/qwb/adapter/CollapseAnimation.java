/*
 * Animation that shrinks a view's layout height linearly with interpolated time, from the starting
 * height down to zero, then hides the view.
 */
package com.lormenia.qwb.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {

	final BattleGodOrderAdapter adapter;
	final View view;
	final int height;

	CollapseAnimation(BattleGodOrderAdapter battlegodorderadapter, View view1,
			int i) {
		super();
		adapter = battlegodorderadapter;
		view = view1;
		height = i;
	}

	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		// At the end the view is set GONE rather than given height 0. Before that, for example, a
		// height of 200 at time 0.25 gives 200 - 50 = 150.
		if (interpolatedTime == 1F) {
			view.setVisibility(View.GONE);
		} else {
			int y = height - (int) (interpolatedTime * (float) height);
			android.view.ViewGroup.LayoutParams layoutparams = view
					.getLayoutParams();
			layoutparams.height = y;
			view.requestLayout();
		}
	}

	public boolean willChangeBounds() {
		return true;
	}
}
