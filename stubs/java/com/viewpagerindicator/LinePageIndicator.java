// Stand-in for ViewPagerIndicator (com.viewpagerindicator, served only as an apklib): a row of short lines, one
// per page of the ViewPager, the current page's line highlighted.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class LinePageIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lineWidth;
	private ViewPager pager;

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		lineWidth = 12 * context.getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// A pager without an adapter is accepted here; the real indicator throws
		// IllegalStateException for it.
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
		invalidate();
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		float gap = lineWidth / 3;
		float x = (getWidth() - (count * lineWidth + (count - 1) * gap)) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == pager.getCurrentItem() ? 0xFFFFFFFF : 0x88FFFFFF);
			float left = x + i * (lineWidth + gap);
			canvas.drawLine(left, y, left + lineWidth, y, paint);
		}
	}
}
