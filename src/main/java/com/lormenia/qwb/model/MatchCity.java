/*
 * Holds two string lists of match areas, all areas and hot areas, and passes them through a Parcel
 * in that order.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * <p>
 * 比赛支持的地区
 * </p>
 */
public class MatchCity  implements Parcelable {
    public List<String> areas;
    public List<String> hotAreas;

    public MatchCity() {
    }

    /**
     * MatchCity implements Parcelable directly, so no superclass fields come before areas. A list
     * written as null reads back as null.
     */
    public MatchCity(Parcel in) {
        areas = in.createStringArrayList();
        hotAreas = in.createStringArrayList();
    }

    public static final Creator<MatchCity> CREATOR = new Creator<MatchCity>() {
        @Override
        public MatchCity createFromParcel(Parcel in) {
            return new MatchCity(in);
        }

        @Override
        public MatchCity[] newArray(int size) {
            return new MatchCity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each list prints through its own toString, for example areas=[a, b].
     */
    @Override
    public String toString() {
        return "MatchCity{" +
                "areas=" + areas +
                ", hotAreas=" + hotAreas +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(areas);
        dest.writeStringList(hotAreas);
    }
}
