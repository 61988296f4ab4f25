/*
 * Creator behind InfoBean.CREATOR, which readParcelable reaches after resolving the written class
 * name; createFromParcel reads the seven strings through InfoBean's protected constructor.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one InfoBean from a parcel.
 */
final class CompetitionDetailDataBeanInfoBeanCreator implements Parcelable.Creator<CompetitionDetail.DataBean.InfoBean> {
    @Override
    public CompetitionDetail.DataBean.InfoBean createFromParcel(Parcel source) {
        return new CompetitionDetail.DataBean.InfoBean(source);
    }

    @Override
    public CompetitionDetail.DataBean.InfoBean[] newArray(int size) {
        return new CompetitionDetail.DataBean.InfoBean[size];
    }
}
