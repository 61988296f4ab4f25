// Stand-in for the ZrcListView library (not served by any registry): the item-click listener under its
// obfuscated name; a(...) receives the click.
package zrc.widget;

import android.view.View;

public interface x extends ZrcListView.OnItemClickListener {

	void a(ZrcListView parent, View view, int position, long id);

	@Override
	default void onItemClick(ZrcListView parent, View view, int position, long id) {
		a(parent, view, position, id);
	}
}
