/*
 * Builds each tag as a TextView in code and adds it to the FlowLayout with right and bottom
 * margins, and the FlowLayout wraps the tags into rows. The selection flag lives on the Tag
 * objects, so the caller's list holds the toggled state. clickToChangeBG and
 * mBackgroundResourceClick are read both when setTags runs and at click time, so they should be
 * set before setTags for the first draw to match.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lc.flowlayout.FlowLayout;
import com.lormenia.qwb.R;
import com.lormenia.qwb.c.TagClickListener;
import com.lormenia.qwb.model.Tag;

import java.util.List;

/**
 * Tags laid out in wrapping rows, one TextView per tag with the Tag as its view tag. With
 * click-to-change on, a click toggles the tag's isSelected (1 selected, 0 not) and switches the
 * tag between the selected background and the plain one.
 */
public class SearchTipsGroupView extends FlowLayout {

    private boolean clickToChangeBG;
    private int mBackgroundResourceClick;

    public SearchTipsGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickToChangeBG(boolean clickToChangeBG) {
        this.clickToChangeBG = clickToChangeBG;
    }

    public void setmBackgroundResourceClick(int resId) {
        mBackgroundResourceClick = resId;
    }

    /**
     * Shows at most maxCount tags, in the default text colour.
     */
    public void setTags(List<Tag> tags, TagClickListener listener, int maxCount) {
        setTags(tags, listener, maxCount, R.color.t666666);
    }

    /**
     * Replaces the shown tags with at most maxCount of the given ones; a null listener is allowed.
     */
    public void setTags(List<Tag> tags, final TagClickListener listener, int maxCount, int textColorRes) {
        removeAllViews();
        // 8dp in pixels, used for the side padding, for half-size top and bottom padding, and for
        // the gaps between tags; at a density of 2.0 that is 16 px on the sides and 8 px top and
        // bottom.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        // Stops at whichever limit comes first: 10 tags with a maxCount of 6 shows 6, and a
        // maxCount of 0 or less shows none.
        for (int i = 0; i < tags.size() && i < maxCount; i++) {
            final int position = i;
            final Tag tag = tags.get(i);
            final TextView tagView = new TextView(getContext());
            tagView.setText(tag.text);
            tagView.setTag(tag);
            tagView.setTextColor(getResources().getColor(textColorRes));
            tagView.setPadding(padding, padding / 2, padding, padding / 2);
            // A selected tag gets the click background only when click-to-change is on; otherwise
            // every tag starts with the plain background.
            tagView.setBackgroundResource(tag.isSelected == 1 && clickToChangeBG ? mBackgroundResourceClick : R.color.main_bg_color);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickToChangeBG) {
                        // Any value other than 1 counts as unselected and becomes 1.
                        tag.isSelected = tag.isSelected == 1 ? 0 : 1;
                        tagView.setBackgroundResource(tag.isSelected == 1 ? mBackgroundResourceClick : R.color.main_bg_color);
                    }
                    if (listener != null) {
                        // The listener receives the position in the shown list and runs after any
                        // toggle, so it sees the new isSelected.
                        listener.onClick(v, position);
                    }
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, padding, padding);
            addView(tagView, params);
        }
    }
}
