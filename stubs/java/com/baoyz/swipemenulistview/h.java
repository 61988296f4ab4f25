// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by any registry): told which menu item of which row was
// tapped (OnMenuItemClickListener).
package com.baoyz.swipemenulistview;

public interface h {

	void a(int position, a_2 menu, int index);
}
