/*
 * Rebuilds CompetitionInfo objects from a Parcel by calling its Parcel constructor, and makes
 * empty arrays for the Parcelable framework.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CompetitionInfoCreator implements Parcelable.Creator<CompetitionInfo> {
    @Override
    public CompetitionInfo createFromParcel(Parcel source) {
        return new CompetitionInfo(source);
    }

    @Override
    public CompetitionInfo[] newArray(int size) {
        return new CompetitionInfo[size];
    }
}
