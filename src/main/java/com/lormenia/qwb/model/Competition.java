/*
 * Competition extends Bean and also parcels itself. writeToParcel lets Bean write first, then
 * appends the DataBean list and the filter strings, and the Parcel constructor reads them back in
 * that same order. Each DataBean entry is rebuilt through DataBean.CREATOR.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of competitions plus the filter entries offered for the list.
 * Parcel layout is Bean's fields, then data, then filter.
 */
public class Competition extends Bean implements Parcelable {

    public List<DataBean> data;
    public ArrayList<String> filter;

    public Competition() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Bean's part must come first because the constructor calls super(in) before reading data;
        // swapping the two would misread every later value.
        super.writeToParcel(dest, flags);
        // writeTypedList writes each DataBean through its own writeToParcel, and a null list is
        // written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.data);
        dest.writeStringList(this.filter);
    }

    protected Competition(Parcel in) {
        super(in);
        this.data = in.createTypedArrayList(DataBean.CREATOR);
        this.filter = in.createStringArrayList();
    }

    public static final Parcelable.Creator<Competition> CREATOR = new CompetitionCreator();

    /**
     * One competition of the list.
     */
    public static class DataBean implements Parcelable {

        public String id;
        public String name;
        public String img;
        public String days;

        public DataBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.img);
            dest.writeString(this.days);
        }

        protected DataBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.img = in.readString();
            this.days = in.readString();
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new CompetitionDataBeanCreator();
    }
}
