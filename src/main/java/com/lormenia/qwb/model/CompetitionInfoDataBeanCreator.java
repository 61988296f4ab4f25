/*
 * Parcelable.Creator for CompetitionInfoDataBean, used when CompetitionInfo reads its data list;
 * it calls the Parcel constructor and allocates empty arrays.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CompetitionInfoDataBeanCreator implements Parcelable.Creator<CompetitionInfoDataBean> {
    @Override
    public CompetitionInfoDataBean createFromParcel(Parcel source) {
        return new CompetitionInfoDataBean(source);
    }

    @Override
    public CompetitionInfoDataBean[] newArray(int size) {
        return new CompetitionInfoDataBean[size];
    }
}
