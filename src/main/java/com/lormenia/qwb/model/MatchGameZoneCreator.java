/*
 * Creator for MatchGameZone. It reads one zone through the protected Parcel constructor and
 * allocates arrays filled with nulls.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one MatchGameZone from a parcel.
 */
final class MatchGameZoneCreator implements Parcelable.Creator<MatchGameZone> {
    @Override
    public MatchGameZone createFromParcel(Parcel source) {
        return new MatchGameZone(source);
    }

    @Override
    public MatchGameZone[] newArray(int size) {
        return new MatchGameZone[size];
    }
}
