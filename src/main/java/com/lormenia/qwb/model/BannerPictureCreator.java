/*
 * Creator behind BannerPicture.CREATOR: createFromParcel delegates to the protected Parcel
 * constructor, and newArray returns an array of nulls of the given size.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one BannerPicture from a parcel.
 */
final class BannerPictureCreator implements Parcelable.Creator<BannerPicture> {
    @Override
    public BannerPicture createFromParcel(Parcel source) {
        return new BannerPicture(source);
    }

    @Override
    public BannerPicture[] newArray(int size) {
        return new BannerPicture[size];
    }
}
