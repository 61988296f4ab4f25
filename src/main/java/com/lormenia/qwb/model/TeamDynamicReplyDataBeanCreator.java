/*
 * Backs TeamDynamicReply.DataBean.CREATOR, which readParcelable resolves when TeamDynamicReply
 * unpacks its data field; it also allocates arrays of the type.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TeamDynamicReplyDataBeanCreator implements Parcelable.Creator<TeamDynamicReply.DataBean> {
    @Override
    public TeamDynamicReply.DataBean createFromParcel(Parcel source) {
        return new TeamDynamicReply.DataBean(source);
    }

    @Override
    public TeamDynamicReply.DataBean[] newArray(int size) {
        return new TeamDynamicReply.DataBean[size];
    }
}
