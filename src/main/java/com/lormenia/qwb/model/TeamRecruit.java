/*
 * Holds a list of recruitment postings on top of the Bean superclass and carries it through a
 * Parcel. The outer type writes the Bean part and then the typed list. Each posting is eight
 * strings, including num and salary, which stay text here and are not parsed. Every read mirrors
 * its write in the same position.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeamRecruit extends Bean implements Parcelable{

    public List<DataBean> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Bean data is written before the list so the constructor's super(in) reads it first.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.data);
    }

    public TeamRecruit() {
    }

    protected TeamRecruit(Parcel in) {
        super(in);
        // DataBean.CREATOR is required here because the typed list was written without element
        // class names.
        this.data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Parcelable.Creator<TeamRecruit> CREATOR = new Parcelable.Creator<TeamRecruit>() {
        @Override
        public TeamRecruit createFromParcel(Parcel source) {
            return new TeamRecruit(source);
        }

        @Override
        public TeamRecruit[] newArray(int size) {
            return new TeamRecruit[size];
        }
    };

    public static class DataBean implements Parcelable{

        public String addtime;
        public String area;
        public String game;
        public String id;
        public String num;
        public String position;
        public String requirement;
        public String salary;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in declaration order, addtime through salary; the constructor
            // depends on this exact sequence.
            dest.writeString(this.addtime);
            dest.writeString(this.area);
            dest.writeString(this.game);
            dest.writeString(this.id);
            dest.writeString(this.num);
            dest.writeString(this.position);
            dest.writeString(this.requirement);
            dest.writeString(this.salary);
        }

        public DataBean() {
        }

        /**
         * Eight reads in the same order as the eight writes; adding a field means inserting it at
         * the matching position in both places.
         */
        protected DataBean(Parcel in) {
            this.addtime = in.readString();
            this.area = in.readString();
            this.game = in.readString();
            this.id = in.readString();
            this.num = in.readString();
            this.position = in.readString();
            this.requirement = in.readString();
            this.salary = in.readString();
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
