/*
 * Creator for Team.DataBean. It delegates to the entry's protected constructor and allocates
 * arrays of nulls.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one DataBean from a parcel.
 */
final class TeamDataBeanCreator implements Parcelable.Creator<Team.DataBean> {
    @Override
    public Team.DataBean createFromParcel(Parcel source) {
        return new Team.DataBean(source);
    }

    @Override
    public Team.DataBean[] newArray(int size) {
        return new Team.DataBean[size];
    }
}
