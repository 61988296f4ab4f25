/*
 * Parcelable holder for one zone name, so zones can be passed inside a Parcel. writeToParcel and
 * the protected constructor move the single string. CREATOR hands reading to MatchGameZoneCreator.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One zone (server group) of a match game.
 */
public class MatchGameZone implements Parcelable {

    public String name;

    public MatchGameZone() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }

    protected MatchGameZone(Parcel in) {
        this.name = in.readString();
    }

    public static final Parcelable.Creator<MatchGameZone> CREATOR = new MatchGameZoneCreator();
}
