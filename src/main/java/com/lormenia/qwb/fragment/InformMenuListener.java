/*
 * Handles taps on an inform row's swipe menu. Every tap marks the item read. Index 0 only
 * refreshes the adapter; index 1 finds the row's on-screen view and, if it is an e_2, schedules
 * InformDeleteRunnable after 350. The inform data is saved right after the tap, before any delayed
 * removal runs.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.baoyz.swipemenulistview.a_2;
import com.baoyz.swipemenulistview.e_2;
import com.baoyz.swipemenulistview.h;
import com.lormenia.qwb.model.Inform;
import com.lormenia.qwb.utils.ThreadUtils;

class InformMenuListener implements h {
	
	final InformFragment fragment;
	
	InformMenuListener(InformFragment fragment) {
		this.fragment = fragment;
	}
	
	/*
	 * 菜单点击监听器
	 * position: The index of the selected data item in the ListView(不是菜单的索引,是数据集合的索引)
	 * */
	@Override
	public void a(int position, a_2 menu, int index) {
		Inform inform = fragment.adapter.getItem(position);
		inform.isReaded = true;
		switch (index) {
		case 0:
			fragment.adapter.notifyDataSetChanged();
			break;
		case 1:
			// 当此次点击菜单时，listView初次完全显示的数据的第一项的索引值
			int firstIndex = fragment.listView.getFirstVisiblePosition();
			// View刚好是点击删除按钮的那个item的view，注意不要认为是响应点击事件的view，他们是父子关系
            View view = fragment.listView.getChildAt(position - firstIndex);
            // getChildAt returns null for a position outside the visible range, and instanceof is
            // false for null, so no delete is scheduled then.
            if (view instanceof e_2) {
                // 延迟收起条目并移除数据
                ThreadUtils.postDelayed(new InformDeleteRunnable(this, view, position), 350L);
            }
			break;
		default:
			break;
		}
		
		fragment.saveInformData();
	}
}
