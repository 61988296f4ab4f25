/*
 * Backs TeamDynamicReply.DataBean.ReplyBean.CREATOR, which DataBean's Parcel constructor passes to
 * createTypedArrayList to rebuild each reply; it also sizes reply arrays.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TeamDynamicReplyDataBeanReplyBeanCreator implements Parcelable.Creator<TeamDynamicReply.DataBean.ReplyBean> {
    @Override
    public TeamDynamicReply.DataBean.ReplyBean createFromParcel(Parcel source) {
        return new TeamDynamicReply.DataBean.ReplyBean(source);
    }

    @Override
    public TeamDynamicReply.DataBean.ReplyBean[] newArray(int size) {
        return new TeamDynamicReply.DataBean.ReplyBean[size];
    }
}
