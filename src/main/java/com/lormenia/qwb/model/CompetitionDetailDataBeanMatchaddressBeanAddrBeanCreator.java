/*
 * Creator behind AddrBean.CREATOR, used by createTypedArrayList while a MatchaddressBean is
 * rebuilt; createFromParcel reads three strings and the selection byte through the protected
 * constructor, and newArray returns an array of nulls.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one AddrBean from a parcel.
 */
final class CompetitionDetailDataBeanMatchaddressBeanAddrBeanCreator implements Parcelable.Creator<CompetitionDetail.DataBean.MatchaddressBean.AddrBean> {
    @Override
    public CompetitionDetail.DataBean.MatchaddressBean.AddrBean createFromParcel(Parcel source) {
        return new CompetitionDetail.DataBean.MatchaddressBean.AddrBean(source);
    }

    @Override
    public CompetitionDetail.DataBean.MatchaddressBean.AddrBean[] newArray(int size) {
        return new CompetitionDetail.DataBean.MatchaddressBean.AddrBean[size];
    }
}
