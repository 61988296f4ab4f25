package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One invite record holding nickname, credit and regtime as strings, written to and read from a
 * Parcel in that same order.
 */
public class MyInviteRecord implements Parcelable {
    public String nickname;
    public String credit;
    public String regtime;

    public MyInviteRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in the Parcel constructor.
        dest.writeString(this.nickname);
        dest.writeString(this.credit);
        dest.writeString(this.regtime);
    }

    protected MyInviteRecord(Parcel in) {
        this.nickname = in.readString();
        this.credit = in.readString();
        this.regtime = in.readString();
    }

    public static final Parcelable.Creator<MyInviteRecord> CREATOR = new Parcelable.Creator<MyInviteRecord>() {
        @Override
        public MyInviteRecord createFromParcel(Parcel source) {
            return new MyInviteRecord(source);
        }

        @Override
        public MyInviteRecord[] newArray(int size) {
            return new MyInviteRecord[size];
        }
    };
}
