// Stand-in for InfiniteIndicator (cn.lightsky.infiniteindicator, not served by any registry): the plain slide (DefaultSliderView).
package cn.lightsky.infiniteindicator.a;

import android.content.Context;

public class i extends a_2 {

	public i(Context context) {
		super(context);
	}
}
