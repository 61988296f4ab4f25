/*
 * Removes the item at the stored position from the adapter and refreshes it, then shows the empty
 * state once the count reaches zero.
 */
package com.lormenia.qwb.fragment;

class InformRemoveRunnable implements Runnable {
	
	final InformDeleteRunnable parent;
	
	InformRemoveRunnable(InformDeleteRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.parent.fragment.adapter.removeItem(parent.position);
		parent.parent.fragment.adapter.notifyDataSetChanged();
		if(parent.parent.fragment.adapter.getCount() == 0) {
			parent.parent.fragment.showEmptyState();
		}
	}
}
