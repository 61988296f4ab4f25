/*
 * Finishes a row removal when the collapse animation ends: it removes the item, shows the
 * adapter's rootView if the list is now empty, and marks the row's holder collapsed before
 * refreshing.
 */
package com.lormenia.qwb.adapter;

import android.view.View;
import android.view.animation.Animation;

class RemoveItemAnimationListener implements Animation.AnimationListener {

	final BattleGodOrderAdapter adapter;
	final int position;
	final View view;

	RemoveItemAnimationListener(BattleGodOrderAdapter battlegodorderadapter,
			int i, View view1) {
		super();
		adapter = battlegodorderadapter;
		position = i;
		view = view1;
	}

	public void onAnimationEnd(Animation animation) {
		adapter.removeItem(position);
		BattleGodOrderViewHolder battlegodorderviewholder = (BattleGodOrderViewHolder) view
				.getTag();
		if (adapter.getCount() == 0) {
			adapter.rootView.setVisibility(View.VISIBLE);
		}
		// Marking the holder collapsed makes getView inflate a new row instead of reusing this
		// shrunken, hidden one.
		battlegodorderviewholder.collapsed = true;
		adapter.notifyDataSetChanged();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
