package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Holds a notice list page: the inherited Bean fields, the strings limit, noread and rows, and a
 * list of DataBean notices. It is written to and read from a Parcel in one fixed order (Bean, then
 * the three strings, then the list), and the constructor must read it back in that same order.
 */
public class NoticeList extends Bean implements Parcelable {
    public String limit;
    public String noread;
    public String rows;
    public List<DataBean> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Bean fields first, then the three page strings, then the list; the Parcel constructor
        // follows the same sequence.
        super.writeToParcel(dest, flags);
        dest.writeString(this.limit);
        dest.writeString(this.noread);
        dest.writeString(this.rows);
        // A null list is written as a -1 length and comes back as null.
        dest.writeTypedList(this.data);
    }

    public NoticeList() {
    }

    protected NoticeList(Parcel in) {
        super(in);
        this.limit = in.readString();
        this.noread = in.readString();
        this.rows = in.readString();
        this.data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Parcelable.Creator<NoticeList> CREATOR = new Parcelable.Creator<NoticeList>() {
        @Override
        public NoticeList createFromParcel(Parcel source) {
            return new NoticeList(source);
        }

        @Override
        public NoticeList[] newArray(int size) {
            return new NoticeList[size];
        }
    };

    /**
     * One notice entry with its time, id, status and title, all stored as strings.
     */
    public static class DataBean implements Parcelable {
        public String ctime;
        public String id;
        public String status;
        public String title;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in the same order as the reads in the Parcel constructor.
            dest.writeString(this.ctime);
            dest.writeString(this.id);
            dest.writeString(this.status);
            dest.writeString(this.title);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.ctime = in.readString();
            this.id = in.readString();
            this.status = in.readString();
            this.title = in.readString();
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
