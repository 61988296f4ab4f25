/*
 * Wraps two lists of Tag, data and tag, and parcels them as two typed lists in that order, with
 * CREATOR rebuilding an instance from the stream.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TagArray extends Bean implements Parcelable {
    public List<Tag> data;
    public List<Tag> tag;


    /**
     * The only constructor takes a Parcel; each list is created empty and then filled by
     * readTypedList using Tag.CREATOR.
     */
    public TagArray(Parcel parcel) {
        data = new ArrayList<>();
        parcel.readTypedList(data, Tag.CREATOR);
        tag = new ArrayList<>();
        parcel.readTypedList(tag, Tag.CREATOR);
    }

    public static final Creator<TagArray> CREATOR = new Creator<TagArray>() {
        @Override
        public TagArray createFromParcel(Parcel in) {
            return new TagArray(in);
        }

        @Override
        public TagArray[] newArray(int size) {
            return new TagArray[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes data first, then tag, the order the constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(data);
        parcel.writeTypedList(tag);
    }
}
