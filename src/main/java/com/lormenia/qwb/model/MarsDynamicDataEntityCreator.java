/*
 * Creator behind MarsDynamic.DataEntity.CREATOR. createFromParcel passes the parcel to the
 * entity's protected constructor, which is reachable because both share the package. newArray
 * returns an array of nulls of the given size.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one DataEntity from a parcel.
 */
final class MarsDynamicDataEntityCreator implements Parcelable.Creator<MarsDynamic.DataEntity> {
    @Override
    public MarsDynamic.DataEntity createFromParcel(Parcel source) {
        return new MarsDynamic.DataEntity(source);
    }

    @Override
    public MarsDynamic.DataEntity[] newArray(int size) {
        return new MarsDynamic.DataEntity[size];
    }
}
