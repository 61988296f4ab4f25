/*
 * Click handler for a row's unaccept button: it opens the adapter's unaccept dialog with button3's
 * position and row-view tags as callback args.
 */
package com.lormenia.qwb.adapter;

import android.view.View;

import com.lormenia.qwb.R;

class UnacceptClickListener implements android.view.View.OnClickListener {

	final BattleGodOrderAdapter adapter;
	final BattleGodOrderViewHolder holder;

	UnacceptClickListener(BattleGodOrderAdapter battlegodorderadapter,
			BattleGodOrderViewHolder battlegodorderviewholder) {
		super();
		adapter = battlegodorderadapter;
		holder = battlegodorderviewholder;
	}

	public void onClick(View view) {
		// Tags are read from the holder at click time, so they match the row's latest binding.
		adapter.unacceptDialog.setCallbackArgs(new Object[] {
				holder.button3.getTag(R.id.tag_1),
				holder.button3.getTag(R.id.tag_2) });
		adapter.unacceptDialog.show(adapter.fragmentManager, "unaccept");
	}
}
