/*
 * Parcelable base holding a single name string, written and read as one string.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of match games: the name shown in server lists. Subclasses write these fields first.
 */
public class MatchServer implements Parcelable {

    public String name;

    public MatchServer() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }

    /**
     * A subclass reading its own fields must call super(in) first and write after
     * super.writeToParcel. Otherwise name and the subclass fields read each other's bytes.
     */
    protected MatchServer(Parcel in) {
        this.name = in.readString();
    }
}
