/*
 * Backs TeamDynamicDetail.DataBean.CREATOR, which the outer Parcel constructor passes to
 * createTypedArrayList to rebuild each comment entry; it also sizes arrays of them.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TeamDynamicDetailDataBeanCreator implements Parcelable.Creator<TeamDynamicDetail.DataBean> {
    @Override
    public TeamDynamicDetail.DataBean createFromParcel(Parcel source) {
        return new TeamDynamicDetail.DataBean(source);
    }

    @Override
    public TeamDynamicDetail.DataBean[] newArray(int size) {
        return new TeamDynamicDetail.DataBean[size];
    }
}
