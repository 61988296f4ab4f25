/*
 * Serves as StandardBean's CREATOR: createFromParcel passes the parcel to the bean's protected
 * constructor, and newArray returns an array of nulls of the requested size.
 */
package com.lormenia.qwb.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one StandardBean from a parcel.
 */
final class TaskOrderInfoDataBeanStandardBeanCreator implements Parcelable.Creator<TaskOrderInfo.DataBean.StandardBean> {
    @Override
    public TaskOrderInfo.DataBean.StandardBean createFromParcel(Parcel source) {
        return new TaskOrderInfo.DataBean.StandardBean(source);
    }

    @Override
    public TaskOrderInfo.DataBean.StandardBean[] newArray(int size) {
        return new TaskOrderInfo.DataBean.StandardBean[size];
    }
}
