/*
 * Category record of two strings, classname then id, written to a Parcel and read back through
 * CREATOR in that same order; swapping either side alone would exchange the two values.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频资料中的分类实体类
 */

public class VideoAndDataListTypesBean implements Parcelable {

    public String classname; // 分类名
    public String id; // 主键

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classname);
        dest.writeString(this.id);
    }

    public VideoAndDataListTypesBean() {
    }

    protected VideoAndDataListTypesBean(Parcel in) {
        this.classname = in.readString();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<VideoAndDataListTypesBean> CREATOR = new VideoAndDataListTypesBeanCreator();
}
