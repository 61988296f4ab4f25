/*
 * Parcel creator for SportMyProfit.DataEntity. It sits in the same package, so it can call the
 * protected parcel constructor, and newArray returns an array of nulls of the given size.
 */
package com.lormenia.qwb.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one DataEntity from a parcel.
 */
final class SportMyProfitDataEntityCreator implements Parcelable.Creator<SportMyProfit.DataEntity> {
    @Override
    public SportMyProfit.DataEntity createFromParcel(Parcel source) {
        return new SportMyProfit.DataEntity(source);
    }

    @Override
    public SportMyProfit.DataEntity[] newArray(int size) {
        return new SportMyProfit.DataEntity[size];
    }
}
