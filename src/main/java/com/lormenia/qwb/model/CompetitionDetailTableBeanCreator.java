/*
 * Creator behind TableBean.CREATOR, used when CompetitionDetail rebuilds its tables list; each tab
 * is read as index, then title.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one TableBean from a parcel.
 */
final class CompetitionDetailTableBeanCreator implements Parcelable.Creator<CompetitionDetail.TableBean> {
    @Override
    public CompetitionDetail.TableBean createFromParcel(Parcel source) {
        return new CompetitionDetail.TableBean(source);
    }

    @Override
    public CompetitionDetail.TableBean[] newArray(int size) {
        return new CompetitionDetail.TableBean[size];
    }
}
