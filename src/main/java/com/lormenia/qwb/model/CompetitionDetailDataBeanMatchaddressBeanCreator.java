/*
 * Creator behind MatchaddressBean.CREATOR, used for DataBean's matchaddress list; the constructor
 * it calls reads four strings and then rebuilds the nested AddrBean list.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one MatchaddressBean from a parcel.
 */
final class CompetitionDetailDataBeanMatchaddressBeanCreator implements Parcelable.Creator<CompetitionDetail.DataBean.MatchaddressBean> {
    @Override
    public CompetitionDetail.DataBean.MatchaddressBean createFromParcel(Parcel source) {
        return new CompetitionDetail.DataBean.MatchaddressBean(source);
    }

    @Override
    public CompetitionDetail.DataBean.MatchaddressBean[] newArray(int size) {
        return new CompetitionDetail.DataBean.MatchaddressBean[size];
    }
}
