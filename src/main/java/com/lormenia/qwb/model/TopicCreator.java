/*
 * Creator for Topic. It rebuilds one post through the protected constructor and returns
 * null-filled arrays.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one Topic from a parcel.
 */
final class TopicCreator implements Parcelable.Creator<Topic> {
    @Override
    public Topic createFromParcel(Parcel source) {
        return new Topic(source);
    }

    @Override
    public Topic[] newArray(int size) {
        return new Topic[size];
    }
}
