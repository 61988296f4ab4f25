/*
 * Click handler for a row's accept button: it opens the adapter's shared accept dialog for that
 * row's order.
 */
package com.lormenia.qwb.adapter;

import android.view.View;

import com.lormenia.qwb.R;

class AcceptClickListener implements android.view.View.OnClickListener {

	final BattleGodOrderAdapter adapter;
	final BattleGodOrderViewHolder holder;

	AcceptClickListener(BattleGodOrderAdapter battlegodorderadapter,
			BattleGodOrderViewHolder battlegodorderviewholder) {
		super();
		adapter = battlegodorderadapter;
		holder = battlegodorderviewholder;
	}

	public void onClick(View view) {
		// Tags are read from the holder at click time, so a recycled row passes its current
		// position and row view.
		adapter.acceptDialog.setCallbackArgs(new Object[] {
				holder.button2.getTag(R.id.tag_1),
				holder.button2.getTag(R.id.tag_2) });
		adapter.acceptDialog.show(adapter.fragmentManager, "accept");
	}
}
