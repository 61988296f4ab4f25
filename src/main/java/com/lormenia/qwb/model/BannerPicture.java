/*
 * Parcelable triple of image, url and title strings, written and read back in that same order
 * through BannerPictureCreator.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One banner picture: image is shown, url opened on click with title.
 */
public class BannerPicture implements Parcelable {

    public String image;
    public String url;
    public String title;

    public BannerPicture() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below reads in this exact order, so reordering either side shifts values
        // between the three fields.
        dest.writeString(this.image);
        dest.writeString(this.url);
        dest.writeString(this.title);
    }

    protected BannerPicture(Parcel in) {
        this.image = in.readString();
        this.url = in.readString();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<BannerPicture> CREATOR = new BannerPictureCreator();
}
