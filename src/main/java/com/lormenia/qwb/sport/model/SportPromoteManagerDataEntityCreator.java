/*
 * Parcel creator for one promoter DataEntity. createFromParcel uses the protected parcel
 * constructor, which it can reach because both classes share the model package; newArray allocates
 * an array of nulls.
 */
package com.lormenia.qwb.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one DataEntity from a parcel.
 */
final class SportPromoteManagerDataEntityCreator implements Parcelable.Creator<SportPromoteManager.DataEntity> {
    @Override
    public SportPromoteManager.DataEntity createFromParcel(Parcel source) {
        return new SportPromoteManager.DataEntity(source);
    }

    @Override
    public SportPromoteManager.DataEntity[] newArray(int size) {
        return new SportPromoteManager.DataEntity[size];
    }
}
