/*
 * Keeps checkedPositions in step with item check changes and puts the current count into the
 * delete text.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.listener.OnItemCheckedListener;
import com.lormenia.qwb.utils.Logger;

class GameInfoCheckListener implements OnItemCheckedListener {

	final GameInfoFragment fragment;
	
	GameInfoCheckListener(GameInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemChecked(int position, boolean isChecked) {
        if(isChecked) {
        	fragment.checkedPositions.add(position);
        } else {
        	// The Integer cast selects remove(Object) instead of remove(int), so the position
        	// value is removed rather than the entry at that index.
        	fragment.checkedPositions.remove((Integer)position);
        }
        fragment.deleteText.setText(
        		fragment.getString(R.string.my_attenttion_delete, fragment.checkedPositions.size()));
        Logger.logError("---------checked=" + fragment.checkedPositions.size() + ",position-----" + position);
	}
}
