// Stand-in for InfiniteIndicator (cn.lightsky.infiniteindicator, not served by any registry): the circle page indicator
// of InfiniteIndicatorLayout, with settable colours, stroke and radius.
package cn.lightsky.infiniteindicator.indicator;

import android.content.Context;

import com.viewpagerindicator.CirclePageIndicator;

public class CircleIndicator extends CirclePageIndicator {

	public CircleIndicator(Context context) {
		super(context, null);
	}

	public void setFillColor(int color) {
		fillColor = color;
		invalidate();
	}

	public void setPageColor(int color) {
		pageColor = color;
		invalidate();
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
		invalidate();
	}

	public void setStrokeWidth(float width) {
		strokeWidth = width;
		requestLayout();
	}

	public void setRadius(float radius) {
		this.radius = radius;
		requestLayout();
	}
}
