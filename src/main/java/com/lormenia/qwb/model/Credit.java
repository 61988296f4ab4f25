/*
 * Parcelable points record of three strings, written and read back as credit, then time, then
 * desc.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One credit (points) record: credit is the signed amount.
 */
public class Credit implements Parcelable {

    /**
     * Kept as text with its sign, so summing or comparing credits requires parsing first.
     */
    public String credit;
    public String time;
    public String desc;

    public Credit() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the constructor's reads.
        dest.writeString(this.credit);
        dest.writeString(this.time);
        dest.writeString(this.desc);
    }

    protected Credit(Parcel in) {
        this.credit = in.readString();
        this.time = in.readString();
        this.desc = in.readString();
    }

    public static final Parcelable.Creator<Credit> CREATOR = new CreditCreator();
}
