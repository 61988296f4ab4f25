/*
 * Parcelable holder for one picture url with the same one-string layout as PicUrl. It keeps its
 * own type and its own PicUrlsCreator.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture url of a net bar in the second list form.
 */
public class PicUrls implements Parcelable {

    public String picUrl;

    public PicUrls() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.picUrl);
    }

    protected PicUrls(Parcel in) {
        this.picUrl = in.readString();
    }

    public static final Parcelable.Creator<PicUrls> CREATOR = new PicUrlsCreator();
}
