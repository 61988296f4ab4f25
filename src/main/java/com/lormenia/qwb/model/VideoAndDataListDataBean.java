/*
 * Flat record of one video list item, made of nine strings, written to a Parcel in a fixed order
 * and read back in that order through CREATOR.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频资料列表实体类
 */

public class VideoAndDataListDataBean implements Parcelable {

    public String ctime;
    public String html_url;
    public String id; // 主键
    public String logo; // 标题logo
    public String name; // 标题
    public String readnum; // 阅读数
    public String contest;
    public String isnew;
    public String num;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reads in the Parcel constructor are positional, so this order must stay identical to it.
        // For example, swapping logo and name here alone would swap those two values after a round
        // trip. writeString accepts null, and readString returns it as null.
        dest.writeString(this.ctime);
        dest.writeString(this.html_url);
        dest.writeString(this.id);
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeString(this.readnum);
        dest.writeString(this.contest);
        dest.writeString(this.isnew);
        dest.writeString(this.num);
    }

    public VideoAndDataListDataBean() {
    }

    protected VideoAndDataListDataBean(Parcel in) {
        this.ctime = in.readString();
        this.html_url = in.readString();
        this.id = in.readString();
        this.logo = in.readString();
        this.name = in.readString();
        this.readnum = in.readString();
        this.contest = in.readString();
        this.isnew = in.readString();
        this.num = in.readString();
    }

    public static final Parcelable.Creator<VideoAndDataListDataBean> CREATOR = new VideoAndDataListDataBeanCreator();
}
