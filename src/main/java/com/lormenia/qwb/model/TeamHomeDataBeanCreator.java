/*
 * Backs TeamHome.DataBean.CREATOR, which TeamHome's Parcel constructor passes to
 * createTypedArrayList to rebuild each list entry; it also sizes arrays of them.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TeamHomeDataBeanCreator implements Parcelable.Creator<TeamHome.DataBean> {
    @Override
    public TeamHome.DataBean createFromParcel(Parcel source) {
        return new TeamHome.DataBean(source);
    }

    @Override
    public TeamHome.DataBean[] newArray(int size) {
        return new TeamHome.DataBean[size];
    }
}
