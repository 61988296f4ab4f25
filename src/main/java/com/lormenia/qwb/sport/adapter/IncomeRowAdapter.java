/*
 * Shares one getView between the two income lists. It inflates item_sport_income when there is no
 * row to reuse and fills the title and amount from the entity. The middle line comes from
 * secondLine, so subclasses differ only in that method.
 */
package com.lormenia.qwb.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.ItemListAdapter;
import com.lormenia.qwb.sport.model.SportProfitOrderDetail;

/**
 * Rows of income (item_sport_income): task title, a second line and amount.
 */
abstract class IncomeRowAdapter extends ItemListAdapter<SportProfitOrderDetail.DataEntity> {

    IncomeRowAdapter(Context context) {
        super(context);
    }

    /** The row's second line. */
    abstract String secondLine(SportProfitOrderDetail.DataEntity entity);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, and every field is set on each call, so a recycled row never shows
        // stale data.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sport_income, parent, false);
        }
        SportProfitOrderDetail.DataEntity entity = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(entity.title);
        ((TextView) convertView.findViewById(R.id.tv_text)).setText(secondLine(entity));
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(entity.money);
        return convertView;
    }
}
