/*
 * Creator behind TeamBean.CREATOR, used for DataBean's team list; createFromParcel reads six
 * strings and the selection byte through the protected constructor.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one TeamBean from a parcel.
 */
final class CompetitionDetailDataBeanTeamBeanCreator implements Parcelable.Creator<CompetitionDetail.DataBean.TeamBean> {
    @Override
    public CompetitionDetail.DataBean.TeamBean createFromParcel(Parcel source) {
        return new CompetitionDetail.DataBean.TeamBean(source);
    }

    @Override
    public CompetitionDetail.DataBean.TeamBean[] newArray(int size) {
        return new CompetitionDetail.DataBean.TeamBean[size];
    }
}
