/*
 * Rebuilds PointsTask objects from a Parcel through their protected constructor and allocates
 * PointsTask arrays of the requested size.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PointsTaskCreator implements Parcelable.Creator<PointsTask> {
    @Override
    public PointsTask createFromParcel(Parcel source) {
        return new PointsTask(source);
    }

    @Override
    public PointsTask[] newArray(int size) {
        return new PointsTask[size];
    }
}
