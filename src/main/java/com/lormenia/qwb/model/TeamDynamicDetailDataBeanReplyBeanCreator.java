/*
 * Backs TeamDynamicDetail.DataBean.ReplyBean.CREATOR. DataBean's Parcel constructor passes it to
 * createTypedArrayList to rebuild each reply under a comment, and it allocates arrays of replies.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TeamDynamicDetailDataBeanReplyBeanCreator implements Parcelable.Creator<TeamDynamicDetail.DataBean.ReplyBean> {
    @Override
    public TeamDynamicDetail.DataBean.ReplyBean createFromParcel(Parcel source) {
        return new TeamDynamicDetail.DataBean.ReplyBean(source);
    }

    @Override
    public TeamDynamicDetail.DataBean.ReplyBean[] newArray(int size) {
        return new TeamDynamicDetail.DataBean.ReplyBean[size];
    }
}
