/*
 * Creator behind Credit.CREATOR, delegating to the protected Parcel constructor; newArray returns
 * an array of nulls.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one Credit from a parcel.
 */
final class CreditCreator implements Parcelable.Creator<Credit> {
    @Override
    public Credit createFromParcel(Parcel source) {
        return new Credit(source);
    }

    @Override
    public Credit[] newArray(int size) {
        return new Credit[size];
    }
}
