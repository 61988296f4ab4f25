// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by any registry): the items of one row's swipe menu (SwipeMenu).
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

	final List<d_2> items = new ArrayList<d_2>();

	/** Adds an item. */
	public void a(d_2 item) {
		items.add(item);
	}
}
