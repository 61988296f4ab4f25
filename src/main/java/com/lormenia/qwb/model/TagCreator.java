/*
 * Creator for Tag. It rebuilds one label via the protected Parcel constructor and returns
 * null-filled arrays.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one Tag from a parcel.
 */
final class TagCreator implements Parcelable.Creator<Tag> {
    @Override
    public Tag createFromParcel(Parcel source) {
        return new Tag(source);
    }

    @Override
    public Tag[] newArray(int size) {
        return new Tag[size];
    }
}
