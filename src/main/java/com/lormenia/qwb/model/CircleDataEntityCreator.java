/*
 * Creator behind Circle.DataEntity.CREATOR; it delegates to the protected Parcel constructor, and
 * newArray gives an array of nulls of the requested size.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one DataEntity from a parcel.
 */
final class CircleDataEntityCreator implements Parcelable.Creator<Circle.DataEntity> {
    @Override
    public Circle.DataEntity createFromParcel(Parcel source) {
        return new Circle.DataEntity(source);
    }

    @Override
    public Circle.DataEntity[] newArray(int size) {
        return new Circle.DataEntity[size];
    }
}
