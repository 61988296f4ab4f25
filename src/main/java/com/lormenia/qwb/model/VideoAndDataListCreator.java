/*
 * Rebuilds VideoAndDataList objects from a Parcel through its Parcel constructor and allocates
 * empty arrays of the requested size.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoAndDataListCreator implements Parcelable.Creator<VideoAndDataList> {
    @Override
    public VideoAndDataList createFromParcel(Parcel source) {
        return new VideoAndDataList(source);
    }

    @Override
    public VideoAndDataList[] newArray(int size) {
        return new VideoAndDataList[size];
    }
}
