/*
 * Supplies the entity's paytime as the middle line of the shared income row; the layout and the
 * other fields come from IncomeRowAdapter.
 */
package com.lormenia.qwb.sport.adapter;

import android.content.Context;

import com.lormenia.qwb.sport.model.SportProfitOrderDetail;

/**
 * Rows of paid-out income: task title, pay time and amount.
 */
public class SportIncomeAdapter extends IncomeRowAdapter {

    public SportIncomeAdapter(Context context) {
        super(context);
    }

    @Override
    String secondLine(SportProfitOrderDetail.DataEntity entity) {
        return entity.paytime;
    }
}
