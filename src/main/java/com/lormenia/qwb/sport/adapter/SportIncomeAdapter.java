package com.lormenia.qwb.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.ItemListAdapter;
import com.lormenia.qwb.sport.model.SportProfitOrderDetail;

/**
 * Rows of paid-out income: task title, pay time and amount.
 */
public class SportIncomeAdapter extends ItemListAdapter<SportProfitOrderDetail.DataEntity> {

    public SportIncomeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sport_income, parent, false);
        }
        SportProfitOrderDetail.DataEntity entity = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(entity.title);
        ((TextView) convertView.findViewById(R.id.tv_text)).setText(entity.paytime);
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(entity.money);
        return convertView;
    }
}
