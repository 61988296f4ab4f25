// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by any registry): one item of a swipe menu (SwipeMenuItem):
// background, width, title text, size and colour.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

public class d_2 {

	private final Context context;
	private Drawable background;
	private int width;
	private int title;
	private int titleSize = 15;
	private int titleColor = 0xFFFFFFFF;

	public d_2(Context context) {
		this.context = context;
	}

	public void a(Drawable background) {
		this.background = background;
	}

	public void d(int width) {
		this.width = width;
	}

	public void c(int titleResource) {
		title = titleResource;
	}

	/** Title size in sp. */
	public void a(int titleSize) {
		this.titleSize = titleSize;
	}

	public void b(int titleColor) {
		this.titleColor = titleColor;
	}

	TextView createView() {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setBackground(background);
		if (title != 0) {
			view.setText(title);
		}
		view.setTextSize(titleSize);
		view.setTextColor(titleColor);
		view.setMinWidth(width);
		view.setWidth(width);
		return view;
	}
}
