/*
 * Parcel creator for Task.DataBean that calls its protected parcel constructor from the same
 * package; newArray gives an array of nulls.
 */
package com.lormenia.qwb.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one DataBean from a parcel.
 */
final class TaskDataBeanCreator implements Parcelable.Creator<Task.DataBean> {
    @Override
    public Task.DataBean createFromParcel(Parcel source) {
        return new Task.DataBean(source);
    }

    @Override
    public Task.DataBean[] newArray(int size) {
        return new Task.DataBean[size];
    }
}
