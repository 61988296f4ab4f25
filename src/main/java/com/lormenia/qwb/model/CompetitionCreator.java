/*
 * Creator behind Competition.CREATOR; createFromParcel runs the protected constructor, which reads
 * Bean's fields before data and filter.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one Competition from a parcel.
 */
final class CompetitionCreator implements Parcelable.Creator<Competition> {
    @Override
    public Competition createFromParcel(Parcel source) {
        return new Competition(source);
    }

    @Override
    public Competition[] newArray(int size) {
        return new Competition[size];
    }
}
