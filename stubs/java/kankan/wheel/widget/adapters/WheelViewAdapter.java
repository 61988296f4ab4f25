// Stand-in for the android-wheel library (kankan.wheel, not served by any registry): the items a WheelView shows.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lacks android-wheel's getEmptyItem and data-set observer methods.
 */
public interface WheelViewAdapter {

	int getItemsCount();

	/** The view of the item, reusing convertView when given. */
	View getItem(int index, View convertView, ViewGroup parent);
}
