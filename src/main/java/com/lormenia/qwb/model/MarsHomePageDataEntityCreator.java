/*
 * Creator behind MarsHomePage.DataEntity.CREATOR. createFromParcel delegates to the entity's
 * protected Parcel constructor, which this class can call from the same package. newArray returns
 * an empty array of the requested size.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one DataEntity from a parcel.
 */
final class MarsHomePageDataEntityCreator implements Parcelable.Creator<MarsHomePage.DataEntity> {
    @Override
    public MarsHomePage.DataEntity createFromParcel(Parcel source) {
        return new MarsHomePage.DataEntity(source);
    }

    @Override
    public MarsHomePage.DataEntity[] newArray(int size) {
        return new MarsHomePage.DataEntity[size];
    }
}
