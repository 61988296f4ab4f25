package com.lormenia.qwb.fragment;

import android.graphics.Color;

import com.baoyz.swipemenulistview.a_2;
import com.baoyz.swipemenulistview.c_2;
import com.baoyz.swipemenulistview.d_2;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.ScreenUtils;

/**
 * Item order matters: InformMenuListener treats index 0 as the gray 110 dp item and index 1 as the
 * red 70 dp delete item. Widths go through dp2px before use.
 */
class InformMenuCreator implements c_2 {

	final InformFragment fragment;
	
	InformMenuCreator(InformFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void a(a_2 menu) {
		// create "sign to readed" item
        d_2 signReadedItem = new d_2(fragment.activity);
        // set item background
        signReadedItem.a(fragment.activity.getResources().getDrawable(R.drawable.seletor_gray_bg));
        // set item width
        signReadedItem.d(ScreenUtils.dip2px(fragment.activity, 110.0F));
        // set item title
        signReadedItem.c(R.string.sign_to_readed);
        // set item title fontsize
        signReadedItem.a(13);
        // set item title font color
        signReadedItem.b(Color.WHITE);
        // add to menu
        menu.a(signReadedItem);
        
        // create "delete" item
        d_2 deleteItem = new d_2(fragment.activity);
        // set item background
        deleteItem.a(fragment.activity.getResources().getDrawable(R.drawable.seletor_red_bg));
        // set item width
        deleteItem.d(ScreenUtils.dip2px(fragment.activity, 70.0F));
        // set item title
        deleteItem.c(R.string.inform_delete);
        // set item title fontsize
        deleteItem.a(13);
        // set item title font color
        deleteItem.b(Color.WHITE);
        // add to menu
        menu.a(deleteItem);
	}
}
