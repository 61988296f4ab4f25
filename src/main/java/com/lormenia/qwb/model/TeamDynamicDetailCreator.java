/*
 * Rebuilds TeamDynamicDetail from a Parcel through its protected constructor, which this
 * same-package class can call, and allocates arrays of it.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TeamDynamicDetailCreator implements Parcelable.Creator<TeamDynamicDetail> {
    @Override
    public TeamDynamicDetail createFromParcel(Parcel source) {
        return new TeamDynamicDetail(source);
    }

    @Override
    public TeamDynamicDetail[] newArray(int size) {
        return new TeamDynamicDetail[size];
    }
}
