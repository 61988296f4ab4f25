/*
 * Carries a list of info entries and a list of banner entries through Android Parcels, after the
 * superclass state; CREATOR rebuilds it through the Parcel constructor.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * data, logos 资讯实体类
 */

public class CompetitionInfo extends Bean implements Parcelable {

    public List<CompetitionInfoDataBean> data;
    public ArrayList<BannerData> logos;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Write order here (super, data, logos) must match the read order in the Parcel
        // constructor; a null list is written as a -1 count and read back as null.
        dest.writeTypedList(this.data);
        dest.writeTypedList(this.logos);
    }

    public CompetitionInfo() {
    }

    protected CompetitionInfo(Parcel in) {
        super(in);
        this.data = in.createTypedArrayList(CompetitionInfoDataBean.CREATOR);
        this.logos = in.createTypedArrayList(BannerData.CREATOR);
    }

    public static final Creator<CompetitionInfo> CREATOR = new CompetitionInfoCreator();
}
