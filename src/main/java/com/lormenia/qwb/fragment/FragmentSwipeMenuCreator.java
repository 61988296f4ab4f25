/*
 * Turns the entries from createMenuItems into the menu's items. It makes one d_2 per entry, in
 * list order, and gives each a ColorDrawable of the entry's background color, plus its width and
 * its title resource.
 */
package com.lormenia.qwb.fragment;

import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.a_2;
import com.baoyz.swipemenulistview.c_2;
import com.baoyz.swipemenulistview.d_2;

/** Builds each row's swipe menu from the fragment's createMenuItems. */
class FragmentSwipeMenuCreator implements c_2 {

	final BaseFragmentBySwipeMenuListView fragment;

	FragmentSwipeMenuCreator(BaseFragmentBySwipeMenuListView fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(a_2 menu) {
		for (MenuItemEntry entry : fragment.createMenuItems(menu)) {
			d_2 item = new d_2(fragment.context);
			item.a(new ColorDrawable(entry.backgroundColor));
			item.d(entry.width);
			item.c(entry.titleRes);
			menu.a(item);
		}
	}
}
