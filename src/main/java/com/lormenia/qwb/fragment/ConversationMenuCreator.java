/*
 * Fills the menu passed to a() with one d_2 item built from the fragment's context. The item gets
 * the seletor_red_bg drawable, 70dp converted to pixels by ScreenUtils, the inform_delete string,
 * 13 and Color.WHITE, and is then added to the menu.
 */
package com.lormenia.qwb.fragment;

import android.graphics.Color;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.ScreenUtils;

class ConversationMenuCreator implements com.baoyz.swipemenulistview.c_2 {
	final MessageFragment fragment;

	ConversationMenuCreator(MessageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void a(com.baoyz.swipemenulistview.a_2 menu) {
		com.baoyz.swipemenulistview.d_2 deleteItem = new com.baoyz.swipemenulistview.d_2(fragment.context);
		deleteItem.a(fragment.context.getResources().getDrawable(
				R.drawable.seletor_red_bg));
		deleteItem.d(ScreenUtils.dip2px(
				fragment.context, 70.0F));
		deleteItem.c(R.string.inform_delete);
		deleteItem.a(13);
		deleteItem.b(Color.WHITE);
		menu.a(deleteItem);
	}
}
