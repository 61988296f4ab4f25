/*
 * Groups a title with three lists (items, categories and tables) and carries them through Android
 * Parcels after the superclass state, with CREATOR rebuilding it.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 视频资料详情实体类
 */

public class VideoAndDataList extends Bean implements Parcelable {

    public List<VideoAndDataListDataBean> data;
    public List<VideoAndDataListTypesBean> types;
    public List<Table> tables;
    public String title;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The title is written before the lists, so the Parcel constructor must also read it
        // first. Each list is length-prefixed, and a null list is sent as -1 and read back as
        // null.
        dest.writeString(this.title);
        dest.writeTypedList(this.data);
        dest.writeTypedList(this.types);
        dest.writeTypedList(this.tables);
    }

    public VideoAndDataList() {
    }

    protected VideoAndDataList(Parcel in) {
        super(in);
        this.title = in.readString();
        this.data = in.createTypedArrayList(VideoAndDataListDataBean.CREATOR);
        this.types = in.createTypedArrayList(VideoAndDataListTypesBean.CREATOR);
        this.tables = in.createTypedArrayList(Table.CREATOR);
    }

    public static final Creator<VideoAndDataList> CREATOR = new VideoAndDataListCreator();
}
