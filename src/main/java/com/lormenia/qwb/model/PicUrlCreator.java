/*
 * Creator for PicUrl. It rebuilds one url holder from the parcel and allocates arrays of nulls.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one PicUrl from a parcel.
 */
final class PicUrlCreator implements Parcelable.Creator<PicUrl> {
    @Override
    public PicUrl createFromParcel(Parcel source) {
        return new PicUrl(source);
    }

    @Override
    public PicUrl[] newArray(int size) {
        return new PicUrl[size];
    }
}
