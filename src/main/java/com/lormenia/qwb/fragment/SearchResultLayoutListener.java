/*
 * After the layout has run, splits the screen height below the title bar evenly between the net
 * bar and special sections.
 */
package com.lormenia.qwb.fragment;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.ScreenUtils;

/**
 * 自适应高度
 */
class SearchResultLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final SearchResultFragment fragment;

	SearchResultLayoutListener(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// The listener removes itself first, so the height changes below, which request another
		// layout, do not run it again. API 16 renamed the removal method.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			fragment.netBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			fragment.netBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}

		int topbarHeight = fragment.rootView.findViewById(R.id.ll_title).getHeight();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment.netBarLayout.getLayoutParams();
		// For example, a 1920-pixel screen with a 120-pixel title bar gives each section (1920 -
		// 120) / 2 = 900 pixels.
		layoutParams.height = (ScreenUtils.getDisplayMetrics(fragment.activity).heightPixels - topbarHeight) / 2;
		fragment.netBarLayout.setLayoutParams(layoutParams);

		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) fragment.specialLayout.getLayoutParams();
		layoutParam.height = (ScreenUtils.getDisplayMetrics(fragment.activity).heightPixels - topbarHeight) / 2;
		fragment.specialLayout.setLayoutParams(layoutParam);
	}

}
