/*
 * Parcelable holder for one tab, with its index and title both kept as strings. writeToParcel
 * writes index before title, and the protected constructor reads them back in that order. CREATOR
 * delegates to TableCreator.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One table (tab) of a competition video/data list.
 */
public class Table implements Parcelable {

    public String index;
    public String title;

    public Table() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.index);
        dest.writeString(this.title);
    }

    protected Table(Parcel in) {
        this.index = in.readString();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<Table> CREATOR = new TableCreator();
}
