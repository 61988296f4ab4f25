/*
 * Supplies the entity's cybername as the middle line of the shared income row; the layout and the
 * other fields come from IncomeRowAdapter.
 */
package com.lormenia.qwb.sport.adapter;

import android.content.Context;

import com.lormenia.qwb.sport.model.SportProfitOrderDetail;

/**
 * Rows of income not yet paid out: task title, net bar and amount.
 */
public class ProfitOrderAdapter extends IncomeRowAdapter {

    public ProfitOrderAdapter(Context context) {
        super(context);
    }

    @Override
    String secondLine(SportProfitOrderDetail.DataEntity entity) {
        return entity.cybername;
    }
}
