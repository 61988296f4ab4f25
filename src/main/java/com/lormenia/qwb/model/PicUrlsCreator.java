/*
 * Creator for PicUrls. It delegates to the protected Parcel constructor and returns arrays filled
 * with nulls.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one PicUrls from a parcel.
 */
final class PicUrlsCreator implements Parcelable.Creator<PicUrls> {
    @Override
    public PicUrls createFromParcel(Parcel source) {
        return new PicUrls(source);
    }

    @Override
    public PicUrls[] newArray(int size) {
        return new PicUrls[size];
    }
}
