// Stand-in for the ZrcListView library (not served by any registry): the adapter-view base of ZrcListView,
// built on android.widget.ListView; d(position) is getItemAtPosition.
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.ListView;

public class ZrcAdapterView<T extends Adapter> extends ListView {

	public ZrcAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Object d(int position) {
		return getItemAtPosition(position);
	}
}
