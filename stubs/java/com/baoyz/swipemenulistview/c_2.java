// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by any registry): builds the swipe menu of a row (SwipeMenuCreator).
package com.baoyz.swipemenulistview;

public interface c_2 {

	void a(a_2 menu);
}
