/*
 * Rebuilds TeamHome from a Parcel through its protected constructor and allocates arrays of it.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TeamHomeCreator implements Parcelable.Creator<TeamHome> {
    @Override
    public TeamHome createFromParcel(Parcel source) {
        return new TeamHome(source);
    }

    @Override
    public TeamHome[] newArray(int size) {
        return new TeamHome[size];
    }
}
