/*
 * Parcelable.Creator for VideoAndDataListTypesBean, used when VideoAndDataList reads its types
 * list; it calls the Parcel constructor and allocates empty arrays.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoAndDataListTypesBeanCreator implements Parcelable.Creator<VideoAndDataListTypesBean> {
    @Override
    public VideoAndDataListTypesBean createFromParcel(Parcel source) {
        return new VideoAndDataListTypesBean(source);
    }

    @Override
    public VideoAndDataListTypesBean[] newArray(int size) {
        return new VideoAndDataListTypesBean[size];
    }
}
