/*
 * Backs TeamHome.CorpBean.CREATOR, which readParcelable resolves when TeamHome unpacks corp; it
 * also allocates CorpBean arrays.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TeamHomeCorpBeanCreator implements Parcelable.Creator<TeamHome.CorpBean> {
    @Override
    public TeamHome.CorpBean createFromParcel(Parcel source) {
        return new TeamHome.CorpBean(source);
    }

    @Override
    public TeamHome.CorpBean[] newArray(int size) {
        return new TeamHome.CorpBean[size];
    }
}
