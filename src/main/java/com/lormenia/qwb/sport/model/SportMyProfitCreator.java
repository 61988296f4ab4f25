/*
 * Parcel creator for SportMyProfit that calls its protected parcel constructor; newArray only
 * allocates an array of nulls.
 */
package com.lormenia.qwb.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one SportMyProfit from a parcel.
 */
final class SportMyProfitCreator implements Parcelable.Creator<SportMyProfit> {
    @Override
    public SportMyProfit createFromParcel(Parcel source) {
        return new SportMyProfit(source);
    }

    @Override
    public SportMyProfit[] newArray(int size) {
        return new SportMyProfit[size];
    }
}
