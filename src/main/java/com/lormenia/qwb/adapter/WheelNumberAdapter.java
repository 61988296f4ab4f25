/*
 * Extends b_2 to serve rows from a fixed String array: the count override returns the array's
 * length and the text override returns the entry at the index. Both constructors pass
 * R.id.tv_count to b; the first uses item_wheel_for_number_layout, and the second uses a layout id
 * from the caller.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;

public class WheelNumberAdapter extends kankan.wheel.widget.a.b_2{

	private String[] items;
	public WheelNumberAdapter(Context context,String[] items) {
		super(context, R.layout.item_wheel_for_number_layout, 0);
		b(R.id.tv_count);
		this.items = items;
	}
	public WheelNumberAdapter(Context context,String[] items,int id) {
		super(context, id, 0);
		b(R.id.tv_count);
		this.items = items;
	}

	@Override
	public int a() {
		return items.length;
	}

	@Override
	public View a(int index, View convertView, ViewGroup parent) {
		return super.a(index,convertView,parent);
	}

	@Override
	protected CharSequence a(int index) {

		// An index outside 0 to items.length - 1 throws ArrayIndexOutOfBoundsException.
		return items[index];
	}

	
}
