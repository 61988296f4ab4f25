// Stand-in for InfiniteIndicator (cn.lightsky.infiniteindicator, not served by any registry): one slide (BaseSliderView): a picture
// url, its scaling, a tap listener and a Bundle of the caller's values.
package cn.lightsky.infiniteindicator.a;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public abstract class a_2 {

	protected final Context context;
	protected String url;
	private h scaleType;
	private g listener;
	private final Bundle bundle = new Bundle();

	protected a_2(Context context) {
		this.context = context;
	}

	public Bundle d() {
		return bundle;
	}

	public a_2 a(String url) {
		this.url = url;
		return this;
	}

	public a_2 a(h scaleType) {
		this.scaleType = scaleType;
		return this;
	}

	public a_2 a(g listener) {
		this.listener = listener;
		return this;
	}

	/** The slide's view: the picture, loaded from the url, reporting taps to the listener. */
	public View getView() {
		ImageView view = new ImageView(context);
		view.setScaleType(scaleType == h.Fit ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.a(a_2.this);
				}
			}
		});
		if (url != null) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl(), view);
		}
		return view;
	}

	protected String imageUrl() {
		return url;
	}
}
