// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by any registry): one row of the list
// (SwipeMenuLayout): the adapter's view, with the row's menu items beside it, revealed by swiping the row left.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class e_2 extends ViewGroup {

	final LinearLayout menuView;
	View contentView;
	private int offset;

	e_2(Context context) {
		super(context);
		menuView = new LinearLayout(context);
		addView(menuView);
	}

	void setContentView(View view) {
		if (contentView != view) {
			if (contentView != null) {
				removeView(contentView);
			}
			contentView = view;
			addView(view, 0);
		}
	}

	int menuWidth() {
		return menuView.getMeasuredWidth();
	}

	/** How far the row is swiped left, 0 to the menu width. */
	void setOffset(int value) {
		offset = Math.max(0, Math.min(value, menuWidth()));
		requestLayout();
	}

	int getOffset() {
		return offset;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		LayoutParams lp = contentView.getLayoutParams();
		int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		int height = contentView.getMeasuredHeight();
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		contentView.layout(-offset, 0, width - offset, b - t);
		menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), b - t);
	}
}
