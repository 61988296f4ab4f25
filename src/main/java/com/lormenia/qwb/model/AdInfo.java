/*
 * Carries an image path and a link as two strings and flattens them into an Android Parcel so the
 * object can be passed between components.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**活动信息 details*/
public class AdInfo implements Parcelable{
    public String picPath;
    public String picLink;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; a null string is
        // written, and read back, as null.
        dest.writeString(this.picPath);
        dest.writeString(this.picLink);
    }

    public AdInfo() {
    }

    protected AdInfo(Parcel in) {
        this.picPath = in.readString();
        this.picLink = in.readString();
    }

    public static final Parcelable.Creator<AdInfo> CREATOR = new Parcelable.Creator<AdInfo>() {
        public AdInfo createFromParcel(Parcel source) {
            return new AdInfo(source);
        }

        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };
}
