/*
 * Creator behind CompetitionDetail.DataBean.CREATOR; createFromParcel runs the constructor that
 * reads info, matchaddress and team in order, and newArray returns an array of nulls.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one DataBean from a parcel.
 */
final class CompetitionDetailDataBeanCreator implements Parcelable.Creator<CompetitionDetail.DataBean> {
    @Override
    public CompetitionDetail.DataBean createFromParcel(Parcel source) {
        return new CompetitionDetail.DataBean(source);
    }

    @Override
    public CompetitionDetail.DataBean[] newArray(int size) {
        return new CompetitionDetail.DataBean[size];
    }
}
