/*
 * Animation listener tied to one OrderClickListener, from which it reads the row view and the
 * adapter when the fold ends.
 */
package com.lormenia.qwb.adapter;

import com.lormenia.qwb.utils.ViewAnimUtils;

/**
 * End of the fold of a cancelled order's row: the folded view is marked changed, so the adapter
 * inflates a fresh row for it, and the list redraws.
 */
class OrderFlashAnim implements ViewAnimUtils.OnViewAnimListener {

	private final OrderClickListener listener;

	OrderFlashAnim(OrderClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Runs the same whether isExpand is true or false; the row's tag must be an OrderViewHolder.
	 */
	@Override
	public void onAnimCompelted(boolean isExpand) {
		((OrderViewHolder) listener.itemView.getTag()).layoutChanged = true;
		listener.adapter.notifyDataSetChanged();
	}
}
