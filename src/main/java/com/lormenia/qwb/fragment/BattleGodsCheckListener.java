/*
 * Keeps the fragment's selectedPositions in step with the item checkboxes, and rewrites the submit
 * button's label with the current selection count.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.listener.OnItemCheckedListener;
import com.lormenia.qwb.utils.Logger;

class BattleGodsCheckListener implements OnItemCheckedListener {

    private final MyAttentionBattleGodsFragment fragment;

    BattleGodsCheckListener(MyAttentionBattleGodsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemChecked(int position, boolean checked) {
        if (checked) {
            fragment.selectedPositions.add(position);
        } else {
            // Boxing selects remove(Object), so the value position is removed rather than an
            // index. A position that is not present changes nothing.
            fragment.selectedPositions.remove(Integer.valueOf(position));
        }
        fragment.submitButton.setText(fragment.getString(R.string.my_attenttion_delete, fragment.selectedPositions.size()));
        Logger.logError("---------checked=" + fragment.selectedPositions.size() + ",position-----" + position);
    }
}
