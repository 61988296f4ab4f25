/*
 * Flat record of one info list item, made of eleven strings, that writes itself to a Parcel and is
 * read back through CREATOR and the Parcel constructor.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资讯列表数据实体类
 */
public class CompetitionInfoDataBean implements Parcelable {

    public String abstractX; // 简介
    public String ctime; // 时间
    public String id; // 资讯id
    public String istop;
    public String logo; // 图片
    public String name; //名称
    public String img;
    public String content;
    public String html_url; // 详情 url
    public String readnum; // 阅读数
    public String type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must equal the read order in the Parcel constructor, because reads are
        // positional. If a new field were written after abstractX but not read there, ctime would
        // receive that field's value and each later field would shift by one. Null strings survive
        // the round trip.
        dest.writeString(this.abstractX);
        dest.writeString(this.ctime);
        dest.writeString(this.id);
        dest.writeString(this.istop);
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeString(this.img);
        dest.writeString(this.content);
        dest.writeString(this.html_url);
        dest.writeString(this.readnum);
        dest.writeString(this.type);
    }

    public CompetitionInfoDataBean() {
    }

    protected CompetitionInfoDataBean(Parcel in) {
        this.abstractX = in.readString();
        this.ctime = in.readString();
        this.id = in.readString();
        this.istop = in.readString();
        this.logo = in.readString();
        this.name = in.readString();
        this.img = in.readString();
        this.content = in.readString();
        this.html_url = in.readString();
        this.readnum = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<CompetitionInfoDataBean> CREATOR = new CompetitionInfoDataBeanCreator();
}
