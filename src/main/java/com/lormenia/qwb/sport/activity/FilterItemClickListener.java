/*
 * One instance serves each filter entry, and all entries of a group share the group's arrow list.
 * A tap hides every arrow of the group and shows only the tapped one. It then writes the entry's
 * index into the activity's stateValue, or into personValue, depending on whether key equals the
 * activity's stateKey.
 */
package com.lormenia.qwb.sport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;

import java.util.ArrayList;

/**
 * One entry of a filter group (task state or publisher role): its arrow alone shows as selected,
 * and its index (the container's id) becomes the group's value; index 0, "all", sends "".
 */
class FilterItemClickListener extends ClickHandler {

    private final TaskFiltrateActivity activity;
    private final ArrayList<View> arrows;
    private final String key;
    private final TextView nameText;

    FilterItemClickListener(TaskFiltrateActivity activity, ArrayList<View> arrows, String key, TextView nameText) {
        this.activity = activity;
        this.arrows = arrows;
        this.key = key;
        this.nameText = nameText;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        for (View arrow : arrows) {
            arrow.setVisibility(View.GONE);
        }
        // Precondition: the container's id is its position in arrows; for example, id 2 selects
        // arrows.get(2).
        ImageView arrow = (ImageView) arrows.get(v.getId());
        arrow.setImageResource(R.drawable.level_selected);
        arrow.setVisibility(View.VISIBLE);
        // For example, id 0 gives "" (no filter) and id 3 gives "3".
        String value = v.getId() == 0 ? "" : String.valueOf(v.getId());
        // Any key other than stateKey is taken as the publisher group.
        if (activity.stateKey.equals(key)) {
            activity.stateValue = value;
        } else {
            activity.personValue = value;
        }
        // Marks the group's name text as selected once any entry of the group is chosen.
        nameText.setSelected(true);
    }
}
