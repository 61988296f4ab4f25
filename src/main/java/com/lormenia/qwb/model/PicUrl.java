/*
 * Parcelable holder for one picture url. writeToParcel and the protected constructor move the one
 * string, and CREATOR hands reading to PicUrlCreator.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture url of a net bar / battle.
 */
public class PicUrl implements Parcelable {

    public String picUrl;

    public PicUrl() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.picUrl);
    }

    protected PicUrl(Parcel in) {
        this.picUrl = in.readString();
    }

    public static final Parcelable.Creator<PicUrl> CREATOR = new PicUrlCreator();
}
