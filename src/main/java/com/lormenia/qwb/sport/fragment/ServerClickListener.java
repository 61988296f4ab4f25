/*
 * Marks the tapped city row as chosen and records its session id and city name on the fragment.
 * arrows, names and taskRange.data.citys must all be in the same order, because the view id is
 * used as the index into all three.
 */
package com.lormenia.qwb.sport.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.sport.model.TaskRange;

import java.util.ArrayList;

/**
 * A city row of the range choice: it alone shows as selected, and its session and city become the
 * ones the sign-up form gets. The row's id is its index in citys.
 */
class ServerClickListener implements View.OnClickListener {

    private final SelectTaskRangeFragment fragment;
    private final ArrayList<ImageView> arrows;
    private final ArrayList<TextView> names;

    ServerClickListener(SelectTaskRangeFragment fragment, ArrayList<ImageView> arrows, ArrayList<TextView> names) {
        this.fragment = fragment;
        this.arrows = arrows;
        this.names = names;
    }

    @Override
    public void onClick(View v) {
        // Example: tapping the row whose id is 2 shows arrow 2, hides every other arrow, and reads
        // citys.get(2).
        int index = v.getId();
        for (int i = 0; i < arrows.size(); i++) {
            arrows.get(i).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
            // Disabled rows (no sessions left) keep their grey text.
            if (((View) names.get(i).getParent()).isEnabled()) {
                names.get(i).setTextColor(fragment.getResources().getColor(
                        i == index ? R.color.primary_color : R.color.text_title));
            }
        }
        // Only the chosen arrow gets the selected image; the other arrows are hidden, so their
        // image does not show.
        arrows.get(index).setImageResource(R.drawable.level_selected);
        TaskRange.DataBean.CitysBean city = fragment.taskRange.data.citys.get(index);
        fragment.changCiId = city.id;
        fragment.cityName = city.city;
    }
}
