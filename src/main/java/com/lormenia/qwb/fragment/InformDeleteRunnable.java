/*
 * Runs ViewAnimUtils on the swiped row with the value 350. It then schedules InformRemoveRunnable
 * with the same 350 delay, so the data is removed after the animation call.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.ViewAnimUtils;

class InformDeleteRunnable implements Runnable {
	
	final InformMenuListener parent;
	
	final View view;
	
	final int position;
	
	InformDeleteRunnable(InformMenuListener parent, View view, int position) {
		this.parent = parent;
		this.view = view;
		this.position = position;
	}

	@Override
	public void run() {
        ViewAnimUtils.animate(view, null, 0, false, 350);
        
    	ThreadUtils.postDelayed(new InformRemoveRunnable(this), 350L);
	}
}
