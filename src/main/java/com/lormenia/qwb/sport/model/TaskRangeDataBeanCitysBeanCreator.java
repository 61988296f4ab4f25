/*
 * Serves as CitysBean's CREATOR and is also passed to createTypedArrayList to rebuild the city
 * list; createFromParcel reads id, city and left_changci in that order.
 */
package com.lormenia.qwb.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one CitysBean from a parcel.
 */
final class TaskRangeDataBeanCitysBeanCreator implements Parcelable.Creator<TaskRange.DataBean.CitysBean> {
    @Override
    public TaskRange.DataBean.CitysBean createFromParcel(Parcel source) {
        return new TaskRange.DataBean.CitysBean(source);
    }

    @Override
    public TaskRange.DataBean.CitysBean[] newArray(int size) {
        return new TaskRange.DataBean.CitysBean[size];
    }
}
