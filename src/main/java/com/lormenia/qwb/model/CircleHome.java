/*
 * Bundles one circle entry with two topic lists and moves them through an Android Parcel.
 * writeToParcel and the Parcel constructor both handle Bean's state first, then circle, toptopic
 * and topic, and the two sequences must stay in step.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CircleHome extends Bean {

    public Circle.DataEntity circle;
    public ArrayList<Topic> toptopic;

    public ArrayList<Topic> topic;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the class name with the value, so a null circle comes back as
        // null and the reader needs Circle.DataEntity's class loader.
        dest.writeParcelable(this.circle, 0);
        dest.writeTypedList(this.toptopic);
        dest.writeTypedList(this.topic);
    }

    public CircleHome() {
    }

    protected CircleHome(Parcel in) {
        super(in);
        this.circle = in.readParcelable(Circle.DataEntity.class.getClassLoader());
        this.toptopic = in.createTypedArrayList(Topic.CREATOR);
        this.topic = in.createTypedArrayList(Topic.CREATOR);
    }

    public static final Parcelable.Creator<CircleHome> CREATOR = new Parcelable.Creator<CircleHome>() {
        public CircleHome createFromParcel(Parcel source) {
            return new CircleHome(source);
        }

        public CircleHome[] newArray(int size) {
            return new CircleHome[size];
        }
    };
}
