/*
 * Mirrors each row's check box into fragment.selectedPositions and relabels the submit button with
 * the new count. The fragment's delete and remove steps later read the same collection.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.callback.AdapterListener;

/**
 * Keeps the blacklist page's selection in step with the rows' check boxes and shows its size on
 * the remove button.
 */
class MarsBlackListAdapterCallback implements AdapterListener {

	final MarsBlackListFragment fragment;

	MarsBlackListAdapterCallback(MarsBlackListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemChecked(int position, boolean checked) {
		if (checked) {
			// A second check of the same position adds it again. Nothing here guards against
			// duplicates.
			fragment.selectedPositions.add(position);
		} else {
			// Boxing picks remove(Object), so the entry equal to position is removed, never the
			// entry at index position.
			fragment.selectedPositions.remove(Integer.valueOf(position));
		}
		// The label is rebuilt from the size after each change. Three checks then one uncheck show
		// 2.
		fragment.submitButton.setText(fragment.getString(R.string.my_mars_remove, fragment.selectedPositions.size()));
	}
}
