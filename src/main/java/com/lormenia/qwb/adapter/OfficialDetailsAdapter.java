/*
 * Binds official activity items to rows with an image, a title, a state label and a note whose
 * numbers or date are highlighted as HTML. The sort value picks the label text, its background and
 * which highlighter is applied to the note. A badge marks unread items. Whether an item counts as
 * read comes from its isReader flag, which is set to true here when the shared preferences hold no
 * value under the item's id key.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.OfficialDetails;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.TextHighlighter;

public class OfficialDetailsAdapter extends ItemListAdapter<OfficialDetails> {
    /**
     * resetViewBeforeLoading clears a recycled row's old image before the new one loads. RGB_565
     * uses 2 bytes per pixel, against 4 for ARGB_8888. The fade lasts 350 ms for network and disk
     * loads but is skipped for memory-cache hits.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_default_loading)
            .showImageForEmptyUri(R.drawable.ic_default_loading)
            .showImageOnFail(R.drawable.ic_default_loading)
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(350, true, true, false))
            .build();

    public OfficialDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageTextViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.itemt_official_action, parent, false);
            viewHolder = new ImageTextViewHolder();
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.tv_action_describe);
            viewHolder.extra = (TextView) convertView.findViewById(R.id.tv_action_state);
            viewHolder.badge = (ImageView) convertView.findViewById(R.id.iv_new);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_action_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImageTextViewHolder) convertView.getTag();
        }
        OfficialDetails item = getItem(position);
        ImageUtils.displayImage(imageLoader, item.active_image, viewHolder.logo, displayOptions);
        viewHolder.name.setText(item.title);
        // Sorts 1 and 2 both show the ongoing state with numbers highlighted. Sort 3 shows offline
        // with the date highlighted, and sort 4 shows ended on gray. Any other value changes
        // neither the label nor the note, so a recycled row keeps what it last showed.
        switch (item.sort) {
            case 1:
                viewHolder.extra.setText(R.string.tv_action_district_state_ing);
                viewHolder.extra.setBackgroundResource(R.drawable.button_color_green_bg);
                viewHolder.subtitle.setText(Html.fromHtml(TextHighlighter.highlightNumber(item.note)));
                break;
            case 2:
                viewHolder.extra.setText(R.string.tv_action_district_state_ing);
                viewHolder.extra.setBackgroundResource(R.drawable.button_color_green_bg);
                viewHolder.subtitle.setText(Html.fromHtml(TextHighlighter.highlightNumber(item.note)));
                break;
            case 3:
                viewHolder.extra.setText(R.string.tv_action_district_state_offline);
                viewHolder.extra.setBackgroundResource(R.drawable.button_color_primary_bg);
                viewHolder.subtitle.setText(Html.fromHtml(TextHighlighter.highlightDate(item.note)));
                break;
            case 4:
                viewHolder.extra.setText(R.string.tv_action_district_state_end);
                viewHolder.extra.setBackgroundResource(R.drawable.button_color_gray_bg);
                viewHolder.subtitle.setText(Html.fromHtml(TextHighlighter.highlightNumber(item.note)));
                break;
        }
        // When no int is stored under "id" plus the id (for id 7 the key is "id7"), the item is
        // marked read. A stored value leaves isReader as it was.
        if (prefs.getInt("id" + item.id, -1) == -1) {
            item.isReader = true;
        }
        // Read items and ended items (sort 4 or more) hide the badge with INVISIBLE, which keeps
        // its space in the layout.
        if (item.isReader || item.sort >= 4) {
            viewHolder.badge.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.badge.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
