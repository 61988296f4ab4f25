/*
 * Creator behind City.CREATOR, delegating to City's protected Parcel constructor; newArray returns
 * an array of nulls.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one City from a parcel.
 */
final class CityCreator implements Parcelable.Creator<City> {
    @Override
    public City createFromParcel(Parcel source) {
        return new City(source);
    }

    @Override
    public City[] newArray(int size) {
        return new City[size];
    }
}
