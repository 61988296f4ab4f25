/*
 * Measures a list's full content height, so a ZrcListView can be sized to show all its rows inside
 * another scrolling view.
 */
package com.lormenia.qwb.utils;

import android.view.View;
import android.widget.ListAdapter;

import zrc.widget.ZrcListView;

/**
 * Heights of lists laid out inside scrolling pages.
 */
public class ListViewUtils {

	/** The height all rows of the adapter need in the list, dividers included. */
	public static int getListHeight(ListAdapter adapter, ZrcListView listView)
	{
		int height = 0;
		// Rows are measured no wider than the list. The height spec is UNSPECIFIED so each row
		// takes its natural height.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		// n rows have n-1 dividers. Three rows of 50 with divider 2 give 150+4=154, and an empty
		// adapter gives 0.
		return height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
	}

}
