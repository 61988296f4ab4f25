/*
 * Backs TeamDynamicDetail.DynamicBean.CREATOR, which readParcelable finds when TeamDynamicDetail
 * unpacks its single post; it also allocates arrays of that type.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TeamDynamicDetailDynamicBeanCreator implements Parcelable.Creator<TeamDynamicDetail.DynamicBean> {
    @Override
    public TeamDynamicDetail.DynamicBean createFromParcel(Parcel source) {
        return new TeamDynamicDetail.DynamicBean(source);
    }

    @Override
    public TeamDynamicDetail.DynamicBean[] newArray(int size) {
        return new TeamDynamicDetail.DynamicBean[size];
    }
}
