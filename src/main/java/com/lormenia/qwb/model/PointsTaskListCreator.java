/*
 * Lets Android rebuild PointsTaskList objects from a Parcel through their public Parcel
 * constructor, and allocates arrays of them.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PointsTaskListCreator implements Parcelable.Creator<PointsTaskList> {
    @Override
    public PointsTaskList createFromParcel(Parcel source) {
        return new PointsTaskList(source);
    }

    @Override
    public PointsTaskList[] newArray(int size) {
        return new PointsTaskList[size];
    }
}
