/*
 * Creator behind Competition.DataBean.CREATOR, which createTypedArrayList uses when a Competition
 * is rebuilt; newArray returns an array of nulls.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one DataBean from a parcel.
 */
final class CompetitionDataBeanCreator implements Parcelable.Creator<Competition.DataBean> {
    @Override
    public Competition.DataBean createFromParcel(Parcel source) {
        return new Competition.DataBean(source);
    }

    @Override
    public Competition.DataBean[] newArray(int size) {
        return new Competition.DataBean[size];
    }
}
