/*
 * Rebuilds TeamDynamicReply from a Parcel through its protected constructor and allocates arrays
 * of it.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TeamDynamicReplyCreator implements Parcelable.Creator<TeamDynamicReply> {
    @Override
    public TeamDynamicReply createFromParcel(Parcel source) {
        return new TeamDynamicReply(source);
    }

    @Override
    public TeamDynamicReply[] newArray(int size) {
        return new TeamDynamicReply[size];
    }
}
