/*
 * Serves as DataBean's CREATOR, which readParcelable finds through the class loader;
 * createFromParcel rebuilds the city list first and then first.
 */
package com.lormenia.qwb.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one DataBean from a parcel.
 */
final class TaskRangeDataBeanCreator implements Parcelable.Creator<TaskRange.DataBean> {
    @Override
    public TaskRange.DataBean createFromParcel(Parcel source) {
        return new TaskRange.DataBean(source);
    }

    @Override
    public TaskRange.DataBean[] newArray(int size) {
        return new TaskRange.DataBean[size];
    }
}
