// Stand-in for the ZrcListView library (not served by any registry): item-click callback of ZrcListView.
// It extends the AdapterView listener, so ZrcListView's own setOnItemClickListener is the one calls pick
// (also for null); an AdapterView click hands on to onItemClick(ZrcListView, ...).
package zrc.widget;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener extends AdapterView.OnItemClickListener {

	void onItemClick(ZrcListView parent, View view, int position, long id);

	@Override
	default void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onItemClick((ZrcListView) parent, view, position, id);
	}
}
