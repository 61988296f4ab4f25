/*
 * A point count paired with a title, passed in a Parcel as an int followed by a string. The only
 * constructor takes a Parcel, so instances come from the CREATOR.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Head implements Parcelable {
    public int nums;  //积分
    public String title;  //标题

    /**
     * Reads nums before title, the same order writeToParcel uses.
     */
    public Head(Parcel in) {
        nums = in.readInt();
        title = in.readString();
    }

    public static final Creator<Head> CREATOR = new Creator<Head>() {
        @Override
        public Head createFromParcel(Parcel in) {
            return new Head(in);
        }

        @Override
        public Head[] newArray(int size) {
            return new Head[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Head{" +
                "nums=" + nums +
                ", title='" + title + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nums);
        dest.writeString(title);
    }

}
