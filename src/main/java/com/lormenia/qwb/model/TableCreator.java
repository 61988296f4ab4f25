/*
 * Creator for Table. It rebuilds one tab through the protected constructor and allocates
 * null-filled arrays.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one Table from a parcel.
 */
final class TableCreator implements Parcelable.Creator<Table> {
    @Override
    public Table createFromParcel(Parcel source) {
        return new Table(source);
    }

    @Override
    public Table[] newArray(int size) {
        return new Table[size];
    }
}
