/*
 * Builds each promoter row and binds its change button. The button calls
 * SportActivity.showAuthPromoter in STATE_CHANGE mode with that row's entity and the SportFragment
 * origin.
 */
package com.lormenia.qwb.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.ItemListAdapter;
import com.lormenia.qwb.sport.activity.SportActivity;
import com.lormenia.qwb.sport.fragment.SportAuthPromoterFragment;
import com.lormenia.qwb.sport.fragment.SportPromoterManagerFragment;
import com.lormenia.qwb.sport.model.SportPromoteManager;

/**
 * Rows of the promoter list: name and phone; "change" opens the promoter's form for editing.
 */
public class PromoterAdapter extends ItemListAdapter<SportPromoteManager.DataEntity> {

    public PromoterAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sport_promoter, parent, false);
        }
        // Final so the click listener captures this row's entity; a new listener is set on every
        // bind, replacing the one left on a recycled row.
        final SportPromoteManager.DataEntity entity = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.name);
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(entity.tel);
        convertView.findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a SportActivity context can open the form; with any other context the tap
                // does nothing.
                if (context instanceof SportActivity) {
                    ((SportActivity) context).showAuthPromoter(SportAuthPromoterFragment.AuthState.STATE_CHANGE,
                            entity, SportPromoterManagerFragment.Origin.SportFragment);
                }
            }
        });
        return convertView;
    }
}
