/*
 * Serves as TaskRange's CREATOR: createFromParcel runs the protected parcel constructor, which
 * reads the two times and then the DataBean.
 */
package com.lormenia.qwb.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one TaskRange from a parcel.
 */
final class TaskRangeCreator implements Parcelable.Creator<TaskRange> {
    @Override
    public TaskRange createFromParcel(Parcel source) {
        return new TaskRange(source);
    }

    @Override
    public TaskRange[] newArray(int size) {
        return new TaskRange[size];
    }
}
