// Stand-in for InfiniteIndicator (cn.lightsky.infiniteindicator, not served by any registry): a slide whose picture is asked for with an
// image-processing style (appended to the url as its query) at the given size.
package cn.lightsky.infiniteindicator.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class j extends a_2 {

	private final String style;
	private final int width;
	private final int height;

	public j(Context context, String style, int width, int height) {
		super(context);
		this.style = style;
		this.width = width;
		this.height = height;
	}

	@Override
	public View getView() {
		View view = super.getView();
		view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		return view;
	}

	@Override
	protected String imageUrl() {
		return style == null || style.length() == 0 ? url : url + "?" + style;
	}
}
