/*
 * Parcelable.Creator for VideoAndDataListDataBean, used when VideoAndDataList reads its data list;
 * it calls the Parcel constructor and allocates empty arrays.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoAndDataListDataBeanCreator implements Parcelable.Creator<VideoAndDataListDataBean> {
    @Override
    public VideoAndDataListDataBean createFromParcel(Parcel source) {
        return new VideoAndDataListDataBean(source);
    }

    @Override
    public VideoAndDataListDataBean[] newArray(int size) {
        return new VideoAndDataListDataBean[size];
    }
}
