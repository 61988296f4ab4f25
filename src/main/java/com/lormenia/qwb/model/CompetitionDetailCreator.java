/*
 * Creator behind CompetitionDetail.CREATOR; the protected constructor it calls reads Bean's
 * fields, then data, then the tables list.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one CompetitionDetail from a parcel.
 */
final class CompetitionDetailCreator implements Parcelable.Creator<CompetitionDetail> {
    @Override
    public CompetitionDetail createFromParcel(Parcel source) {
        return new CompetitionDetail(source);
    }

    @Override
    public CompetitionDetail[] newArray(int size) {
        return new CompetitionDetail[size];
    }
}
