// Stand-in for the ZrcListView library (not served by any registry): item-click callback of ZrcListView.
package zrc.widget;

import android.view.View;

public interface OnItemClickListener {

	void onItemClick(ZrcListView parent, View view, int position, long id);
}
