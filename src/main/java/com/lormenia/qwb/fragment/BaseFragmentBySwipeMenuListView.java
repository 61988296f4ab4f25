/*
 * Base for fragments whose content is a swipe-menu list. initContent inflates the
 * swipe_menu_listview layout, keeps the list view and installs a menu creator. Through that
 * creator, subclasses supply each menu's entries via createMenuItems.
 */
package com.lormenia.qwb.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lormenia.qwb.R;

import java.util.List;

public abstract class BaseFragmentBySwipeMenuListView extends BaseFragmentByFrameLayout {

    protected SwipeMenuListView listView;

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup parent) {
        contentView = inflater.inflate(R.layout.swipe_menu_listview, parent, false);
        // listView is set only once initContent has run.
        listView = (SwipeMenuListView) contentView.findViewById(R.id.swip_menu_listview);
        initSwipeMenu(listView);
    }

    /**
     * Subclasses may override this to install a different creator.
     */
    protected void initSwipeMenu(SwipeMenuListView listView) {
        // The creator builds each menu from createMenuItems
        listView.setMenuCreator(new FragmentSwipeMenuCreator(this));
    }

    protected abstract List<MenuItemEntry> createMenuItems(com.baoyz.swipemenulistview.a_2 menu);

}
