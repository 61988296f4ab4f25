// Stand-in for ViewPagerIndicator (com.viewpagerindicator, served only as an apklib): a row of circles, one per
// page of the ViewPager, the current page's circle filled.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int fillColor = 0xFFFFFFFF;
	protected int pageColor = 0x00000000;
	protected int strokeColor = 0xFFDDDDDD;
	protected float strokeWidth;
	protected float radius;
	private ViewPager pager;

	/**
	 * Styled attributes such as colors and radius are not read from attrs, unlike the real
	 * indicator.
	 */
	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		strokeWidth = density;
		radius = 3 * density;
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
		requestLayout();
		invalidate();
	}

	protected int pageCount() {
		return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	protected int currentPage() {
		return pager == null ? 0 : pager.getCurrentItem();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = pageCount();
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius + 2 * strokeWidth);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2 * strokeWidth);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = pageCount();
		if (count == 0) {
			return;
		}
		float step = 3 * radius;
		float x = (getWidth() - (count * 2 * radius + (count - 1) * radius)) / 2 + radius;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = x + i * step;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(i == currentPage() % count ? fillColor : pageColor);
			canvas.drawCircle(cx, y, radius, paint);
			if (strokeWidth > 0) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(strokeWidth);
				paint.setColor(strokeColor);
				canvas.drawCircle(cx, y, radius, paint);
			}
		}
	}
}
