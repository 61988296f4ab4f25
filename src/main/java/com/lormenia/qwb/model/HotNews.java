/*
 * Holds a hot-news response: the inherited Bean fields plus a list of DataBean items, each made
 * only of string fields. Both levels are written to and read from a Parcel, so Android can pass
 * them between components. Each read has to mirror its write exactly: Bean fields first, then the
 * list.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HotNews extends Bean implements Parcelable {

    public List<DataBean> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Bean fields are written first, so the Parcel constructor must read them first
        // through super(in).
        super.writeToParcel(dest, flags);
        // A null list is written as a -1 length and read back as null by createTypedArrayList.
        dest.writeTypedList(this.data);
    }

    public HotNews() {
    }

    protected HotNews(Parcel in) {
        super(in);
        // Rebuilds each item with DataBean.CREATOR, in the order writeTypedList wrote them.
        this.data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Parcelable.Creator<HotNews> CREATOR = new Parcelable.Creator<HotNews>() {
        @Override
        public HotNews createFromParcel(Parcel source) {
            return new HotNews(source);
        }

        @Override
        public HotNews[] newArray(int size) {
            return new HotNews[size];
        }
    };

    /**
     * One hot-news entry. Every field is a String, including ones that look numeric or boolean,
     * such as readnum and is_video.
     */
    public static class DataBean implements Parcelable {
        public String content_url;
        public String id;
        public String is_video;
        public String label;
        public String readnum;
        public String topic_header;
        public String topic_img;
        public String topic_name;
        public String topic_time;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor field by
            // field; reordering either side silently shifts values into the wrong fields.
            dest.writeString(this.content_url);
            dest.writeString(this.id);
            dest.writeString(this.is_video);
            dest.writeString(this.label);
            dest.writeString(this.readnum);
            dest.writeString(this.topic_header);
            dest.writeString(this.topic_img);
            dest.writeString(this.topic_name);
            dest.writeString(this.topic_time);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.content_url = in.readString();
            this.id = in.readString();
            this.is_video = in.readString();
            this.label = in.readString();
            this.readnum = in.readString();
            this.topic_header = in.readString();
            this.topic_img = in.readString();
            this.topic_name = in.readString();
            this.topic_time = in.readString();
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
