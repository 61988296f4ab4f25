/*
 * Creator behind GameLevel.DataBean.CREATOR; createFromParcel reads id and name through the
 * protected constructor, and newArray returns an array of nulls.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one DataBean from a parcel.
 */
final class GameLevelDataBeanCreator implements Parcelable.Creator<GameLevel.DataBean> {
    @Override
    public GameLevel.DataBean createFromParcel(Parcel source) {
        return new GameLevel.DataBean(source);
    }

    @Override
    public GameLevel.DataBean[] newArray(int size) {
        return new GameLevel.DataBean[size];
    }
}
